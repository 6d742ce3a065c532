/*
 * Fixes the label to "Global" and the currency to "USD"; the currency matches UsRegion and only
 * the label differs.
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class GlobalRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Global";
    }

    @Override
    public String getCurrencyCode() {
        return "USD";
    }
}
