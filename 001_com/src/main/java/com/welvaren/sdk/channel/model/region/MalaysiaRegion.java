/*
 * Fixes this PayChannel's country label to "Malaysia" and its currency code to "MYR".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class MalaysiaRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Malaysia";
    }

    @Override
    public String getCurrencyCode() {
        return "MYR";
    }
}
