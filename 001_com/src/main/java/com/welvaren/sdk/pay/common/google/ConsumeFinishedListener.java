/*
 * Receives the result of asynchronously consuming a purchase, started by ObtainSkuListener or
 * RechargeListener through the owner's billing helper. It only logs the purchase and the result,
 * and neither outcome changes any state of GoogleWalletPay.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingConsumeListener;
import com.welvaren.billing.util.BillingPurchase;
import com.welvaren.billing.util.BillingResult;
import com.welvaren.utils.Ut;

/*
 * 充值成功后删除订单
 */
class ConsumeFinishedListener implements BillingConsumeListener {
	final GoogleWalletPay owner;

	ConsumeFinishedListener(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void onConsumeFinished(BillingPurchase purchase, BillingResult result) {
		Ut.base_i(GooglePayBase.TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

		if (result.isSuccess()) {
			Ut.base_i(GooglePayBase.TAG, "消费成功");
		}
	}
}
