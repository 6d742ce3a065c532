package com.welvaren.sdk.channel.view;

import com.welvaren.sdk.pay.web.ItemClickListener;

import java.util.List;

/**
 * A tap on a sub-channel row selects it, when it can pay the current amount.
 */
class ChannelItemClickListener implements ItemClickListener {
    final ChannelListDialog dialog;

    ChannelItemClickListener(ChannelListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(List items, int position, int part, boolean payable) {
        dialog.presenter.selectChannel(dialog.context, items, position, part, payable);
    }
}
