package com.welvaren.billing.util;

/**
 * Told when a purchase flow started by launchPurchaseFlow has ended.
 */
public interface BillingPurchaseListener {
	void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
