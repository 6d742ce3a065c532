package com.welvaren.billing.util;

import org.json.JSONObject;

/**
 * Gets a product's store price (original_get_money) and currency (original_currency_code), or null.
 */
public interface BillingLogCallback {
	void onResult(JSONObject payExtra);
}
