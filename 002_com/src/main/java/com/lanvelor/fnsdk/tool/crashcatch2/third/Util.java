package com.lanvelor.fnsdk.tool.crashcatch2.third;

import android.os.Build;
import android.text.TextUtils;

class Util {

    /**
     * The ABIs the device supports, most preferred first, joined with ",".
     */
    static String getAbiList() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null || abis.length == 0) {
            return "";
        }
        return TextUtils.join(",", abis);
    }

    static String getMobileModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
