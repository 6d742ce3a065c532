package com.welvaren.sdk.pay.channel4;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welvaren.sdk.pay.channel3.PayDialog;

/**
 * The back key closes the pay dialog as its close button does (cancel).
 */
public class PanelKeyListener implements DialogInterface.OnKeyListener {
	final PaymentChannelDialog owner;

	PanelKeyListener(PaymentChannelDialog owner) {
		this.owner = owner;
	}

	/** The same for the Thai pay dialog. */
	public PanelKeyListener(PayDialog payDialog) {
		this.owner = null;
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
