/*
 * Fixes this PayChannel's country label to "France" and its currency to "EUR", the same code
 * GermanyRegion returns.
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class FranceRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "France";
    }

    @Override
    public String getCurrencyCode() {
        return "EUR";
    }
}
