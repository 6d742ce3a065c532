package com.welvaren.sdk.pay.common.google;

/**
 * Told when the billing connection that a pay call waits for is set up (then the purchase flow
 * starts) or could not be set up.
 */
interface PaymentInitCallback {
	void onInitSuccess();

	void onInitFailure();
}
