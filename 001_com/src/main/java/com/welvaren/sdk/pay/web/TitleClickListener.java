package com.welvaren.sdk.pay.web;

import android.view.View;

/**
 * A tap on the name and description of a channel row, handed to the adapter's ItemClickListener.
 */
class TitleClickListener implements View.OnClickListener {
	final PayChannelAdapter adapter;
	final int position;

	TitleClickListener(PayChannelAdapter adapter, int position, ChannelItemView cell) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.onPartClick(position, ChannelItemView.PART_TITLE);
	}
}
