/*
 * Fixes the label to "U.S.", with dots, and the currency to "USD", the same code GlobalRegion
 * returns.
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class UsRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "U.S.";
    }

    @Override
    public String getCurrencyCode() {
        return "USD";
    }
}
