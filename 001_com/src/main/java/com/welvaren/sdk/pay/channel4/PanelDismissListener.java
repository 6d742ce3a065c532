package com.welvaren.sdk.pay.channel4;

import android.content.DialogInterface;

import com.welvaren.sdk.pay.channel3.PayDialog;

/**
 * When the pay dialog closes, the game's dismiss listener is told.
 */
public class PanelDismissListener implements DialogInterface.OnDismissListener {
	final PaymentChannelDialog owner;
	final PayDialog payDialog;

	PanelDismissListener(PaymentChannelDialog owner) {
		this.owner = owner;
		this.payDialog = null;
	}

	/** The same for the Thai pay dialog. */
	public PanelDismissListener(PayDialog payDialog) {
		this.owner = null;
		this.payDialog = payDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner != null) owner.notifyDismiss();
		else payDialog.notifyDismissed();
	}
}
