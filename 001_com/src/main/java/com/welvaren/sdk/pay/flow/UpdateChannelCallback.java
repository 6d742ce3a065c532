/*
 * Forwards an updated channel list from the params callback to the pay method page it was created
 * for.
 */
package com.welvaren.sdk.pay.flow;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.pay.cache.callback.HaiWaiParamsCallback;
import com.welvaren.sdk.pay.channel.PayMethodDialog;

import java.util.List;

class UpdateChannelCallback implements HaiWaiParamsCallback {
    final TradeFlow outer;
    final PayMethodDialog tradeView;

    UpdateChannelCallback(TradeFlow outer, PayMethodDialog tradeView) {
        this.outer = outer;
        this.tradeView = tradeView;
    }

    @Override
    public void onParams(SsjjHaiWaiParams params) {
        // The instanceof test also rejects a missing entry, so the list is set only when the value
        // really is a List.
        if (params.getObj("updateChannelList") instanceof List) {
            List channelList = (List) params.getObj("updateChannelList");
            tradeView.setTradeList(channelList);
        }
    }
}
