package com.welvaren.sdk.pay.channel4;

import android.view.View;
import android.widget.Button;

/**
 * The pay button of a banking page: pays with the page's channel type.
 */
class PayButtonTap implements View.OnClickListener {
	final PayChannelPanel panel;
	final int channelType;

	PayButtonTap(PayChannelPanel panel, int channelType) {
		this.panel = panel;
		this.channelType = channelType;
	}

	@Override
	public void onClick(View v) {
		panel.currentChannelType = channelType;
		if (panel.buttonListener != null) {
			panel.buttonListener.onPayButtonClick(channelType, v instanceof Button ? (Button) v : new Button(panel.context));
		}
	}
}
