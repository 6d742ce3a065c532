package com.welvaren.sdk.pay.flow;

import android.widget.PopupWindow;

/**
 * The bottom popup went away (a tap on its mask or dismiss()): a request still loading in the
 * popup's page is cancelled, so the pay page does not stay in the loading state.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PageNavigator navigator;

    PopupDismissListener(PageNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onDismiss() {
        if (navigator.isShowing()) {
            if (navigator.getCurrentPage() != null) {
                navigator.getCurrentPage().onDetached();
            }
            navigator.hide();
        }
    }
}
