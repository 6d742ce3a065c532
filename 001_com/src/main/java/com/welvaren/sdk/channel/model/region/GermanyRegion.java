/*
 * Fixes this PayChannel's country label to "Germany" and its currency to "EUR", the same code
 * FranceRegion returns.
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class GermanyRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Germany";
    }

    @Override
    public String getCurrencyCode() {
        return "EUR";
    }
}
