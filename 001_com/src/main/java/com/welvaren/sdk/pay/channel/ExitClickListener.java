package com.welvaren.sdk.pay.channel;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

/**
 * "确认退出" on the leave dialog: closes the dialog and ends the payment.
 */
class ExitClickListener implements View.OnClickListener {
    final PayChannelPresenter presenter;

    ExitClickListener(PayChannelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.dialog.bindData(DialogStyle.TYPE_CENTER);
        presenter.dialog.show();
    }
}
