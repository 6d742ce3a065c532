/*
 * Retry action for a failed platform-currency request. It calls execute again with the same trade,
 * amount, channel and views kept in PlatMoneyPayCallback.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

class RetryPlatMoneyClickListener implements View.OnClickListener {

	final PlatMoneyPayCallback parent;

	RetryPlatMoneyClickListener(PlatMoneyPayCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.platMoneyChannel.execute(parent.context, parent.payDialogHolder, parent.dialog, parent.tradeInfo, parent.amount, parent.channel);
	}
}
