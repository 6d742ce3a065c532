package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvelor.fnsdk.core.LogUtil;

public class ShareUtil {

    /**
     * The icon of a share channel: the app's drawable "fnsdk_share_&lt;channel&gt;", or null if the
     * app has none.
     */
    public static Bitmap getShareIcon(Activity activity, String channel) {
        if (activity == null || channel == null) {
            return null;
        }
        try {
            int id = activity.getResources().getIdentifier("fnsdk_share_" + channel, "drawable", activity.getPackageName());
            if (id != 0) {
                return BitmapFactory.decodeResource(activity.getResources(), id);
            }
        } catch (Throwable e) {
            LogUtil.e("share icon of " + channel + ": " + e);
        }
        return null;
    }
}
