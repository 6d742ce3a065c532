package com.welvaren.sdk.base.ui.popup;

import android.view.View;

/**
 * 点击遮罩层弹窗消失
 */

class OverlayClickListener implements View.OnClickListener {

    //支持遮罩层的弹窗
    final OverlayLayout overlay;

    /**
     * constructor
     *
     * @param overlay 尝试隐藏的弹窗
     */
    OverlayClickListener(OverlayLayout overlay) {
        this.overlay = overlay;
    }

    /**
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Goes through the callback's window manager, so release removes the overlay window and
        // clears that manager.
        overlay.callback.overlayWindowManager.release();
    }
}
