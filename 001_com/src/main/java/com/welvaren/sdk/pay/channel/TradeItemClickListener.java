package com.welvaren.sdk.pay.channel;

import com.welvaren.sdk.pay.web.ItemClickListener;

import java.util.List;

/**
 * A tap on a channel row of the pay-method page goes to the presenter, which checks the channel
 * or opens its sub-channel sheet.
 */
class TradeItemClickListener implements ItemClickListener {
    final PayMethodDialog dialog;

    TradeItemClickListener(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(List items, int position, int part, boolean payable) {
        dialog.presenter.onChannelClick(dialog.context, items, position, part, payable);
    }
}
