/*
 * Gives GetPayAction the Easy2Pay endpoint and query parameters, adding the amount and currency
 * only for options of type NORMAL.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.request.action.GetPayAction;
import com.welvaren.sdk.pay.cache.method.ChannelType;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.xutils.http.RequestParams;

public class Easy2PayChannel extends GetPayAction {

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseUrl() + "pay/easy2pay/new_pay";
    }

    @Override
    protected RequestParams buildRequestParams(WelvarenTradeInfo info, String money, ChannelNode payOption) {
        RequestParams params = new RequestParams();
        LoginManager.gameConfig.fillQueryParams(params);
        addClientParams(info, params);
        params.addQueryStringParameter("server_id", info.serverId);
        // Only NORMAL options send get_money and currency_code; for any other type the money
        // argument is ignored and the server gets no amount from this request.
        if (payOption.getType() == ChannelType.NORMAL) {
            params.addQueryStringParameter("get_money", money);
            // The currency code comes from the name of the country selected in PayDataManager.
            params.addQueryStringParameter("currency_code", PayDataManager.getInstance().getSelectedCountry().getName());
        }
        params.addQueryStringParameter("callback_info", info.callbackInfo);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        // The option's icon string is sent as channel_id.
        params.addQueryStringParameter("channel_id", payOption.getIcon());
        return params;
    }

}
