/*
 * Fixes this PayChannel's country label to "Singapore" and its currency code to "SGD".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class SingaporeRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Singapore";
    }

    @Override
    public String getCurrencyCode() {
        return "SGD";
    }
}
