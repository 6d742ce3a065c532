/*
 * Gives channel presenters their view and overlay controller as public fields, both assigned by
 * the constructor.
 */
package com.welvaren.sdk.channel.presenter;

import com.welvaren.sdk.ui.overlay.OverlayController;

public abstract class BaseChannelPresenter {
    public BasePayView root;
    public OverlayController dialog;

    public BaseChannelPresenter(BasePayView root, OverlayController dialog) {
        this.dialog = dialog;
        this.root = root;
    }
}
