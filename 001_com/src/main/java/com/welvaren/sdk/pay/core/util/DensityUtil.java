package com.welvaren.sdk.pay.core.util;

import android.content.Context;

/**
 * dp to pixels for the pay pages.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
