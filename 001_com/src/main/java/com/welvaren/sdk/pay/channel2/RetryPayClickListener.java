/*
 * Retry action shown when handling the order response throws. It calls the channel's execute again
 * with the arguments kept by the PayOrderCallback behind OrderResultCallback.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

class RetryPayClickListener implements View.OnClickListener {

	final OrderResultCallback parent;

	RetryPayClickListener(OrderResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.parent.mycardChannel.execute(parent.parent.context, parent.parent.payDialogHolder, parent.parent.dialog, parent.parent.payType, parent.parent.productId, parent.parent.tradeInfo, parent.parent.channel);
	}
}
