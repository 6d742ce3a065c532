package com.welvaren.billing.util;

/**
 * Told when the owned (unconsumed) purchases have been read.
 */
public interface BillingInventoryListener {
	void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
}
