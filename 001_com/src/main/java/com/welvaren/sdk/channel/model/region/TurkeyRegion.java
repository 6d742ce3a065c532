/*
 * Fixes this PayChannel's country label to "Turkey" and its currency code to "TRY".
 */
package com.welvaren.sdk.channel.model.region;

import com.welvaren.sdk.channel.model.PayChannel;

public class TurkeyRegion extends PayChannel {
    @Override
    public String getCountryName() {
        return "Turkey";
    }

    @Override
    public String getCurrencyCode() {
        return "TRY";
    }
}
