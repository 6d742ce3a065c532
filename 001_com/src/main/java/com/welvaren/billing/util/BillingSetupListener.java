package com.welvaren.billing.util;

/**
 * Told when startSetup has connected to the store's billing service, or failed to.
 */
public interface BillingSetupListener {
	void onSetupFinished(BillingResult result);
}
