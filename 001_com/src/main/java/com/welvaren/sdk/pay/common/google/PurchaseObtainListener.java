package com.welvaren.sdk.pay.common.google;

/**
 * Result of the promo/pre-registration delivery request (pay/gwallet/promo_success): obtainSuc
 * gets back the purchase the request was made for, obtainFailed the server's reply or error.
 */
interface PurchaseObtainListener {
	void obtainSuc(Object purchase);

	void obtainFailed(String msg);
}
