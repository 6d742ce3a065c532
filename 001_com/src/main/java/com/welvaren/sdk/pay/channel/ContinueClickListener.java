package com.welvaren.sdk.pay.channel;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

/**
 * "继续支付" on the leave dialog: closes the dialog and stays on the pay page.
 */
class ContinueClickListener implements View.OnClickListener {
    final PayChannelPresenter presenter;

    ContinueClickListener(PayChannelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.dialog.bindData(DialogStyle.TYPE_CENTER);
    }
}
