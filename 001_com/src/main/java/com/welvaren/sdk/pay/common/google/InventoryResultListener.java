/*
 * Handles the inventory query that SetupInventoryListener starts during checkOrderOfGP, passing a
 * successful inventory to GoogleWalletPay.retryUnfinishedOrders. On failure it reads the result
 * message, but nothing reaches retryUnfinishedOrders and no caller is notified.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingInventory;
import com.welvaren.billing.util.BillingInventoryListener;
import com.welvaren.billing.util.BillingResult;
import com.welvaren.utils.Ut;

// 初始化化库存信息 同时查找是否有未完成的订单
class InventoryResultListener implements BillingInventoryListener {
	final GoogleWalletPay owner;

	InventoryResultListener(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
		Ut.base_i("SsjjGoogle", "Query inventory finished.");
		if (result.isFailure()) {
			String err = result.getMessage();
			new Exception(err);

		} else {
			Ut.base_i("SsjjGoogle", "Query inventory was successful.");
			owner.retryUnfinishedOrders(inventory);
		}
	}
}
