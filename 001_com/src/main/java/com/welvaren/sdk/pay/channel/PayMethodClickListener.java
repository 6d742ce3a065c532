package com.welvaren.sdk.pay.channel;

import android.view.View;

/**
 * Clicks on the pay-method page: the close icon asks to leave, the country selector opens the
 * country drop-down under it, the confirm button pays with the checked channel.
 */
class PayMethodClickListener implements View.OnClickListener {
    final PayMethodDialog dialog;

    PayMethodClickListener(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeIcon) {
            dialog.presenter.confirmBackPressed(dialog.context);
        } else if (v == dialog.methodSelector) {
            dialog.popupWindow.showAsDropDown(dialog.methodSelector);
        } else if (v == dialog.confirmButton) {
            dialog.presenter.pay(dialog.context);
        }
    }
}
