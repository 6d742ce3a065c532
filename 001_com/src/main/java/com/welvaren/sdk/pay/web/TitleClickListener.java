package com.welvaren.sdk.pay.web;

import android.view.View;

/**
 * A tap on the name and description of a channel row, handed to the adapter's ItemClickListener.
 */
class TitleClickListener implements View.OnClickListener {
    final PayChannelAdapter adapter;
    final int position;
    final ChannelItemView cell;

    TitleClickListener(PayChannelAdapter adapter, int position, ChannelItemView cell) {
        this.adapter = adapter;
        this.position = position;
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null && position < adapter.items.size()) {
            adapter.itemClickListener.onItemClick(adapter.items, position, ChannelItemView.PART_TITLE,
                    adapter.getItemAt(position).isRecommended());
        }
    }
}
