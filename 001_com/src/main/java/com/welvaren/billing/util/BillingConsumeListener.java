package com.welvaren.billing.util;

/**
 * Told when a purchase has been consumed, or could not be.
 */
public interface BillingConsumeListener {
	void onConsumeFinished(BillingPurchase purchase, BillingResult result);
}
