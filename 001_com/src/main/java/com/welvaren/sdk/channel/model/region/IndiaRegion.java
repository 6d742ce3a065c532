/*
 * Fixes this PayChannel's country label to "India" and its currency code to "INR".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class IndiaRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "India";
    }

    @Override
    public String getCurrencyCode() {
        return "INR";
    }
}
