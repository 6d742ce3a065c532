/*
 * Fixes this PayChannel's country label to "Brazil" and its currency code to "BRL".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class BrazilRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Brazil";
    }

    @Override
    public String getCurrencyCode() {
        return "BRL";
    }
}
