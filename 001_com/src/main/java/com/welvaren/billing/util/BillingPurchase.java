/*
 * Parses one purchase JSON from the billing service into its order id, sku, payload and token,
 * keeping the raw JSON and signature for verification and reporting.
 */
package com.welvaren.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store's billing service reports it: its original JSON and its signature.
 */
public class BillingPurchase {
	String orderId;
	String sku;
	String developerPayload;
	String token;
	String originalJson;
	String signature;

	public BillingPurchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(originalJson);
		orderId = o.optString("orderId");
		sku = o.optString("productId");
		developerPayload = o.optString("developerPayload");
		// Missing keys become empty strings. The token falls back to purchaseToken and is empty
		// when both are absent, which consumeAsync rejects.
		token = o.optString("token", o.optString("purchaseToken"));
		this.signature = signature;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
