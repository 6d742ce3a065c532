package com.welvaren.billing.util;

/**
 * Result of reporting a purchase to the platform (pay/gwallet/sdk_order_success): onPurchased
 * when the server answered code "0" (the purchase may then be consumed), else onPurchaseFailed.
 */
public interface BillingPayCallback {
	void onPurchased(BillingPurchase purchase);

	void onPurchaseFailed(String msg);
}
