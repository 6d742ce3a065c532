/*
 * Supplies the Upay card request for PostPayAction. The endpoint is pay/upay/sdk_card_pay on the
 * configured server. The query parameters come from game config, client fields, the user's token,
 * the trade's server, role and callback data, the channel as vendor, and the amount.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.request.action.PostPayAction;
import com.welvaren.sdk.channel.model.ChannelNode;

public class UpayCardPayRequest extends PostPayAction {

    @Override
    protected String getUrl() {
        return ServerConfig.getServerUrl() + "pay/upay/sdk_card_pay";
    }

    @Override
    protected com.welvaren.xutils.http.RequestParams buildRequestParams(WelvarenTradeInfo tradeInfo, String gotMoney, ChannelNode channel) {
        com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
        LoginManager.gameConfig.fillQueryParams(params);
        addClientParams(tradeInfo, params);

        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addQueryStringParameter("server_id", tradeInfo.serverId);
        // role_id is sent here but not by UpayCardUrlProvider, which targets the same path.
        params.addQueryStringParameter("role_id", tradeInfo.roleId);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
        
        // vendor carries the channel's icon value, and amount carries the gotMoney argument.
        params.addQueryStringParameter("vendor", channel.getIcon());
        params.addQueryStringParameter("amount", gotMoney);

        return params;
    }

}
