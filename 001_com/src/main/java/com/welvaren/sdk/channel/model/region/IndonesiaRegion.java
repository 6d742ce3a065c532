/*
 * Fixes this PayChannel's country label to "Indonesia" and its currency code to "IDR".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class IndonesiaRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Indonesia";
    }

    @Override
    public String getCurrencyCode() {
        return "IDR";
    }
}
