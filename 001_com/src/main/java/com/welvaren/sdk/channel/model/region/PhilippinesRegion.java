/*
 * Fixes this PayChannel's country label to "Philippines" and its currency code to "PHP".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class PhilippinesRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Philippines";
    }

    @Override
    public String getCurrencyCode() {
        return "PHP";
    }
}
