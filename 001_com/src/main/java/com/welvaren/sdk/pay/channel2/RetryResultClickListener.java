/*
 * Retry action shown when handling the payment result throws. It reissues requestCardPayment with
 * the arguments kept in PaymentCallback, without going back through execute.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

class RetryResultClickListener implements View.OnClickListener {

	final ResultDialogCallback parent;

	RetryResultClickListener(ResultDialogCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.parent.mycardChannel.requestCardPayment(parent.parent.context, parent.parent.payDialogHolder, parent.parent.dialog, parent.parent.payType, parent.parent.productId, parent.parent.callbackInfo, parent.parent.channel);
	}
}
