/*
 * Handles the inventory query that SetupListener starts after payment setup succeeds. On success
 * it hands the inventory to GoogleWalletPay.retryUnfinishedOrders so leftover purchases get
 * reported or granted. On failure nothing follows the log line.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingInventory;
import com.welvaren.billing.util.BillingInventoryListener;
import com.welvaren.billing.util.BillingResult;
import com.welvaren.utils.Ut;

class InventoryQueryListener implements BillingInventoryListener {
	final GoogleWalletPay owner;

	InventoryQueryListener(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
		Ut.base_i("SsjjGoogle", "Query inventory finished.");
		if (result.isFailure()) {

		} else {
			Ut.base_i("SsjjGoogle", "Query inventory was successful.");
			owner.retryUnfinishedOrders(inventory);
		}
	}
}
