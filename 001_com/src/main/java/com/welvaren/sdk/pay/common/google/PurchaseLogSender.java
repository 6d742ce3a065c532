/*
 * Sends the report for a purchase completed in the current session, reached through
 * consumePurchase. When product details arrive, it builds a new request from the game config and
 * the order fields, signs a payload of the original amount and currency, and sends the purchase
 * log. The result of that log goes to RechargeListener.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.BillingLogCallback;
import com.welvaren.billing.util.BillingPurchase;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseLogSender implements BillingLogCallback {
	final GoogleWalletPay owner;
	final BillingPurchase purchase;

	PurchaseLogSender(GoogleWalletPay context, BillingPurchase purchase) {
		this.owner = context;
		this.purchase = purchase;
	}

	@Override
	public void onResult(JSONObject payExtra) {
		try {
			// Overwrites the owner's shared payPayload. A null payExtra or a missing key leaves
			// the payload empty or partial instead of stopping the send.
			owner.payPayload = new JSONObject();
			if (payExtra != null) {
				owner.payPayload.put("original_get_money", payExtra.get("original_get_money"));
				owner.payPayload.put("original_currency_code", payExtra.get("original_currency_code"));
			}
		} catch (JSONException e) {
		}
		// Whole seconds: for example, 12345678 ms becomes "12345".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
		LoginManager.gameConfig.fillQueryParams(params);
		owner.addOrderParams(params, purchase);
		params.addQueryStringParameter("payload", owner.payPayload.toString());
		// Lowercased Ut.md5 over the payload text, the client key and the timestamp in that order;
		// the same timestamp is sent so the server can rebuild it.
		params.addQueryStringParameter("payload_sig", Ut.md5(new StringBuffer(owner.payPayload.toString()).append(WelvarenSDK.mClientKey).append(timestamp).toString()).toLowerCase());
		params.addQueryStringParameter("timestamp", timestamp);
		Ut.base_i(GooglePayBase.TAG, "start sendPurchaseOrderLog");
		owner.billing.sendPurchaseLog(owner.payContext, null, params, purchase, owner.purchaseResultListener);
	}
}
