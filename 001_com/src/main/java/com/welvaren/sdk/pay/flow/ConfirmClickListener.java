package com.welvaren.sdk.pay.flow;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

/**
 * "确认退出" on the leave dialog: closes the dialog and the pay screen.
 */
class ConfirmClickListener implements View.OnClickListener {
    final TradeFlow flow;

    ConfirmClickListener(TradeFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        flow.pageManager.bindData(DialogStyle.TYPE_CENTER);
        flow.pageManager.show();
    }
}
