package com.welvaren.sdk.pay.core.util;

import android.content.Context;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * dp to pixels for the pay pages.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return UiUtils.dp2px(context, dp);
    }
}
