package com.welvaren.sdk.base.ui.popup;

/**
 * What a popup with a dim overlay does on back, and the overlay window manager that a tap on the
 * dim area releases. PopupDialog sets overlayWindowManager when it shows.
 */
public abstract class OverlayCallback {

    OverlayWindowManager overlayWindowManager;

    /**
     * @return true when the back press was handled
     */
    public abstract boolean onBackPressed();
}
