/*
 * Continues checkOrderOfGP after the billing helper's setup. On success it queries the inventory
 * with queryInventoryListener, which is InventoryResultListener. On failure nothing further
 * happens.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.BillingSetupListener;
import com.welvaren.utils.Ut;

class SetupInventoryListener implements BillingSetupListener {
	final GoogleWalletPay owner;

	SetupInventoryListener(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		Ut.base_i("SsjjGoogle", "Setup finished.");
		if (!result.isSuccess()) {
			String err = result.getMessage();
			new Exception(err);

		} else {
			Ut.base_i("SsjjGoogle", "Setup successful. Querying inventory.");
			owner.billing.queryInventoryAsync(owner.queryInventoryListener);
		}

	}
}
