/*
 * Continues startPay after billing setup. On failure it shows an alert and calls the init-failure
 * callback. On success it calls onInitSuccess, which launches the purchase flow, and then queries
 * the inventory so InventoryQueryListener can retry leftover orders.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.BillingSetupListener;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.utils.Ut;

class SetupListener implements BillingSetupListener {
	final GoogleWalletPay owner;

	SetupListener(GoogleWalletPay context) {
		this.owner = context;
	}

	// 有库存后在查找 剩余订单,
	@Override
	public void onSetupFinished(BillingResult result) {
		Ut.base_i("SsjjGoogle", "Setup finished.");
		if (!result.isSuccess()) {
			MetaDataReader.showAlert(owner.payContext, "Message", "Problem setting up in-app billing: " + result);
			owner.googleWalletCallBack.onInitFailure();
			return;
		} else {
			owner.googleWalletCallBack.onInitSuccess();
			// The inventory query starts right after the purchase flow is launched, not after the
			// flow finishes.
			owner.billing.queryInventoryAsync(owner.setupInventoryListener);
		}
	}
}
