package com.welvaren.sdk.pay.web;

import android.view.View;

/**
 * A tap on the check mark of a channel row, handed to the adapter's ItemClickListener.
 */
class CheckClickListener implements View.OnClickListener {
	final PayChannelAdapter adapter;
	final int position;

	CheckClickListener(PayChannelAdapter adapter, int position, ChannelItemView cell) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.onPartClick(position, ChannelItemView.PART_CHECK);
	}
}
