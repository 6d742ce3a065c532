package com.welvaren.sdk.pay.channel4;

import android.content.DialogInterface;

/**
 * When the pay dialog closes, the game's dismiss listener is told.
 */
class PanelDismissListener implements DialogInterface.OnDismissListener {
	final PaymentChannelDialog owner;

	PanelDismissListener(PaymentChannelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.notifyDismiss();
	}
}
