package com.welvaren.sdk.pay.flow;

import com.welvaren.sdk.base.ui.popup.OverlayCallback;

/**
 * Back pressed while the bottom popup shows: a loading page cancels its request first; otherwise
 * the popup closes. The press is always consumed.
 */
class PopupBackListener extends OverlayCallback {
    final PageNavigator navigator;

    PopupBackListener(PageNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean onBackPressed() {
        if (navigator.isShowing()) {
            if (navigator.getCurrentPage() != null) {
                navigator.getCurrentPage().onDetached();
            }
            navigator.hide();
        } else {
            navigator.dismiss();
        }
        return true;
    }
}
