package com.welvaren.sdk.base.ui.popup;

import android.view.View;

/**
 * Tells the window views that get a dim overlay: a popup window's decor view, or a dialog's decor
 * view.
 */
class OverlayTargetChecker {

    static boolean isPopupView(View view) {
        String name = view.getClass().getName();
        return name.contains("PopupWindow$PopupDecorView") || name.contains("PopupWindow$PopupViewContainer");
    }

    static boolean isDialogView(View view) {
        String name = view.getClass().getName();
        return name.endsWith(".DecorView") && view.getContext() != null
                && view.getRootView() == view && view.getLayoutParams() != null
                && view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).type
                == android.view.WindowManager.LayoutParams.TYPE_APPLICATION;
    }
}
