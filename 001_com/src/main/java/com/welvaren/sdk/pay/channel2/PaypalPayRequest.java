/*
 * Supplies the PayPal request for GetPayAction. The endpoint is pay/paypal/pay on the configured
 * server. The query parameters are built from game config, the user's OAuth token, client fields
 * and the trade.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.request.action.GetPayAction;
import com.welvaren.sdk.channel.model.ChannelNode;

public class PaypalPayRequest extends GetPayAction {
    @Override
    protected String getUrl() {
        return ServerConfig.getServerUrl() + "pay/paypal/pay";
    }

    @Override
    protected com.welvaren.xutils.http.RequestParams buildRequestParams(WelvarenTradeInfo tradeInfo, String gotMoney, ChannelNode channel) {
        com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
        LoginManager.gameConfig.fillQueryParams(params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        addClientParams(tradeInfo, params);
        params.addQueryStringParameter("server_id", tradeInfo.serverId);
        // amount comes from tradeInfo.money, and the gotMoney argument plays no part here.
        params.addQueryStringParameter("amount", tradeInfo.money);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);

        return params;
    }
}
