/*
 * Retry action for a failed order request. It calls the channel's execute again with the arguments
 * kept in PayOrderCallback.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

class RetryOrderClickListener implements View.OnClickListener {

	final PayOrderCallback parent;

	RetryOrderClickListener(PayOrderCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.mycardChannel.execute(parent.context, parent.payDialogHolder, parent.dialog, parent.payType, parent.productId, parent.tradeInfo, parent.channel);
	}
}
