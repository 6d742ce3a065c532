package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.widget.TextView;

/**
 * A single-line text that scrolls (marquee) without needing the focus.
 */
class MarqueeTextView extends TextView {
	final PayChannelPanel panel;

	MarqueeTextView(PayChannelPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
