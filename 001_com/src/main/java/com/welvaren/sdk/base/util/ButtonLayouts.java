package com.welvaren.sdk.base.util;

import android.content.Context;
import android.view.View;

/**
 * Gives the buttons of an SDK screen their press feedback: each view dims while pressed
 * (PressAlphaListener). Null views are skipped.
 */
public class ButtonLayouts {

    private static final PressAlphaListener PRESS_ALPHA = new PressAlphaListener();

    public static void apply(Context context, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(PRESS_ALPHA);
            }
        }
    }
}
