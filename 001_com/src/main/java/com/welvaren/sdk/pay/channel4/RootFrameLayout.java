package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of the pay panel. A touch anywhere on it first closes the country list when it is open.
 */
class RootFrameLayout extends FrameLayout {
	final PayChannelPanel panel;

	RootFrameLayout(PayChannelPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && CountrySelector.popup != null && CountrySelector.popup.isShowing()) {
			CountrySelector.popup.dismiss();
		}
		return super.onInterceptTouchEvent(ev);
	}
}
