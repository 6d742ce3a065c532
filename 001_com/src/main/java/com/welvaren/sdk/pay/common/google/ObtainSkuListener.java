/*
 * Reacts to the item-grant server reply. On success it consumes the purchase that was passed
 * through as the extra object; on failure it only logs the server's reason.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingPurchase;
import com.welvaren.utils.Ut;

class ObtainSkuListener implements PurchaseObtainListener {
	final GoogleWalletPay owner;

	ObtainSkuListener(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void obtainSuc(Object obj) {
		// The instanceof test already rejects null. If dispose has run, billing is null and the
		// purchase is left unconsumed.
		if (owner.billing != null && obj != null && obj instanceof BillingPurchase) {
			Ut.base_i(GooglePayBase.TAG, "获取道具成功...");
			owner.billing.consumeAsync((BillingPurchase) obj, owner.consumeListener);
		}
	}

	@Override
	public void obtainFailed(String reason) {
		Ut.base_i(GooglePayBase.TAG, "获取道具失败：" + reason);
	}
}
