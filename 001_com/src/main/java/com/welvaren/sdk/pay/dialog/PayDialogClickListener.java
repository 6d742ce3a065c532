package com.welvaren.sdk.pay.dialog;

import android.view.View;

/**
 * The close icon of the point-card page closes it; its confirm button starts the payment with the
 * converted amount.
 */
class PayDialogClickListener implements View.OnClickListener {
    final PayDialog dialog;

    PayDialogClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeIcon) {
            dialog.presenter.showLoading();
        } else if (v == dialog.confirmButton) {
            dialog.presenter.startPay(dialog.context, dialog.tradeInfo, dialog.productName, dialog.payOption);
        }
    }
}
