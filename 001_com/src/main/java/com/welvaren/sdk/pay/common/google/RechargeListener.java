/*
 * Receives the server's answer to a purchase log. On success it consumes the purchase through the
 * billing helper, and ConsumeFinishedListener receives that result. On failure it only logs and
 * leaves the purchase unconsumed.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingPayCallback;
import com.welvaren.billing.util.BillingPurchase;
import com.welvaren.utils.Ut;

/**
 * 充值结果回调
 */
class RechargeListener implements BillingPayCallback {
	final GoogleWalletPay owner;

	RechargeListener(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void onPurchased(BillingPurchase purchase) {
		// 删除订单
		if (purchase != null && owner.billing != null) {
			owner.billing.consumeAsync(purchase, owner.consumeListener);
			Ut.base_i(GooglePayBase.TAG, "google wallet充值成功");
		}
	}

	@Override
	public void onPurchaseFailed(String err) {
		Ut.base_i(GooglePayBase.TAG, "google wallet充值失败");
	}
}
