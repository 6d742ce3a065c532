/*
 * Reads a device identifier, first from telephony and then from ANDROID_ID as a fallback, and
 * never returns null.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SsjjFNUtility {

    /**
     * The phone's device id; where it can't be read (no permission, no telephony), the
     * ANDROID_ID; "" if neither is known.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Throwable e) {
            LogUtil.i("getDeviceId: " + e);
        }
        // An empty string from telephony also triggers the ANDROID_ID fallback, not only a null.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                LogUtil.i("getAndroidId: " + e);
            }
        }
        // A null from both sources becomes "", so callers never receive null.
        return deviceId == null ? "" : deviceId;
    }
}
