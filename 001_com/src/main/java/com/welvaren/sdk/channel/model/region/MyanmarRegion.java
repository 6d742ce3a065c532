/*
 * Fixes this PayChannel's country label to "Myanmar" and its currency code to "MMK".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class MyanmarRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Myanmar";
    }

    @Override
    public String getCurrencyCode() {
        return "MMK";
    }
}
