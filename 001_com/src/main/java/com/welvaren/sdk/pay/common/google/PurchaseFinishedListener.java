/*
 * Handles the end of the purchase flow launched by WalletSetupHandler. A failed result is logged
 * and dropped. A success is tracked as an event and then goes to the order-report path when the
 * purchase has an order id, or to the item-grant server call otherwise.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingPurchase;
import com.welvaren.billing.util.BillingPurchaseListener;
import com.welvaren.billing.util.BillingResult;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;

class PurchaseFinishedListener implements BillingPurchaseListener {

	final GoogleWalletPay owner;

	PurchaseFinishedListener(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
		Ut.base_i(GooglePayBase.TAG, "Purchase finished1: " + result + ", purchase: " + purchase);
		if (result.isFailure()) {
			Ut.base_i(GooglePayBase.TAG, "result" + result);
			return;
		} else {
			Ut.base_i(GooglePayBase.TAG, "verifyDeveloperPayload(purchase)");
			if (!GoogleWalletPay.verifyPayload(purchase)) {
				Ut.base_i(GooglePayBase.TAG, "verifyDeveloperPayload faild");
				return;
			} else {
				Ut.base_i(GooglePayBase.TAG, "verifyDeveloperPayload pass");
			}

			Ut.base_i(GooglePayBase.TAG, "Purchase successful.");
			// The event label starts with getTime(), so it carries the time to the second; a null
			// purchase is recorded as "null".
			EventTracker.track(owner.payContext, GooglePayBase.getTime() + "---1001", "购买成功", purchase == null ?"null" : purchase.getOrderId(), true);

			// With an order id, consumePurchase reports the purchase to the server, and
			// RechargeListener consumes it only after the report succeeds. Without an order id,
			// the purchase goes to obtainSku instead.
			if (purchase != null && owner.isCanDoSendOrder(purchase.getOrderId())) {
				com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();

				LoginManager.gameConfig.fillQueryParams(params);
				
				// has got the order id,consume this purchase
				owner.addOrderParams(params, purchase);
				owner.consumePurchase(purchase);
			} else {
				Ut.base_i(GooglePayBase.TAG, "执行获取道具接口");
				// 兑换码接口
				owner.obtainSku(purchase, purchase.getSku(), purchase.getOriginalJson(), purchase.getToken(), purchase.getSignature(), owner.purchaseCallback);
			}
		}
	}
}
