/*
 * Builds the pay-center URL for the pagsmile pay type. It collects game config, the current user's
 * OAuth token, client fields and trade data into parameters. These are URL-encoded and appended to
 * pay/center/pay on the configured server.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.net.Utility;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.request.action.BgpPayAction;
import com.welvaren.sdk.channel.model.ChannelNode;

public class PagsmilePayUrlProvider extends BgpPayAction {
    @Override
    public String buildUrl(Context context, WelvarenTradeInfo tradeInfo, String gotMoney, ChannelNode channel) {
        WelvarenParameters params = new WelvarenParameters();
        params.add("pay_type_key", "pagsmile");
        LoginManager.gameConfig.fillParameters(params);
        params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        addClientParams(tradeInfo, params);

        params.add("server_id", tradeInfo.serverId);
        // get_money takes the gotMoney argument rather than tradeInfo.money.
        params.add("get_money", gotMoney);
        // currency_code comes from the name of the country currently selected in PayDataManager,
        // not from the trade.
        params.add("currency_code", PayDataManager.getInstance().getSelectedCountry().getName());
        // pay_type carries the channel's icon value, as vendor does in the Upay builders.
        params.add("pay_type", channel.getIcon());
        params.add("callback_info", tradeInfo.callbackInfo);
        String url = ServerConfig.getServerUrl() + "pay/center/pay?" + Utility.encodeUrl(params);
        return url;
    }
}
