/*
 * Fixes this PayChannel's country label to "Vietnam" and its currency code to "VND".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class VietnamRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Vietnam";
    }

    @Override
    public String getCurrencyCode() {
        return "VND";
    }
}
