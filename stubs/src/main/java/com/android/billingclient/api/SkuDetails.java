// Stand-in for Play Billing (com.android.billingclient): details of a queried sku (older API), kept as a JSON
// object made only from the sku and type that were asked for; the price fields are read from that JSON
// and so are absent (null / 0) here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final JSONObject json;

    SkuDetails(String sku, String type) {
        json = new JSONObject();
        try {
            json.put("productId", sku);
            json.put("type", type);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code", null);
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getOriginalJson() {
        return json.toString();
    }
}
