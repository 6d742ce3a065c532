package com.welvaren.sdk.pay.channel2;

import android.view.View;

class RetryPaymentClickListener implements View.OnClickListener {

	final PaymentCallback parent;

	RetryPaymentClickListener(PaymentCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Reissues the payment request only; the order is not created again.
		parent.mycardChannel.requestCardPayment(parent.context, parent.payDialogHolder, parent.dialog, parent.payType, parent.productId, parent.callbackInfo, parent.channel);
	}
}
