package com.welvaren.sdk.pay.flow;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

/**
 * "继续支付" on the leave dialog: closes the dialog and stays on the pay page.
 */
class CancelClickListener implements View.OnClickListener {
    final TradeFlow flow;

    CancelClickListener(TradeFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        flow.pageManager.bindData(DialogStyle.TYPE_CENTER);
    }
}
