package com.welvaren.sdk.pay.mycard;

import android.view.View;

/**
 * The close icon of the MyCard page cancels a running request or closes the page; its confirm
 * button sends the card serial and password.
 */
class PayVerifyClickListener implements View.OnClickListener {
    final PayVerifyDialog dialog;

    PayVerifyClickListener(PayVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeIcon) {
            dialog.presenter.onConfirm();
        } else if (v == dialog.confirmButton) {
            dialog.presenter.startMyCardPayment(dialog.context, dialog.serialInput.getText().toString(),
                    dialog.passwordInput.getText().toString(), dialog.tradeInfo, dialog.product);
        }
    }
}
