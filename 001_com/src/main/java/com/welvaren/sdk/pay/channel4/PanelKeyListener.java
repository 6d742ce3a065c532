package com.welvaren.sdk.pay.channel4;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the pay dialog as its close button does (cancel).
 */
class PanelKeyListener implements DialogInterface.OnKeyListener {
	final PaymentChannelDialog owner;

	PanelKeyListener(PaymentChannelDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				dialog.cancel();
			}
			return true;
		}
		return false;
	}
}
