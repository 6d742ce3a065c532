/*
 * Fixes this PayChannel's country label to "Thailand" and its currency code to "THB".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class ThailandRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Thailand";
    }

    @Override
    public String getCurrencyCode() {
        return "THB";
    }
}
