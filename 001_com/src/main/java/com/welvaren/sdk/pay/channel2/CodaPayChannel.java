/*
 * Gives GetPayAction the Coda endpoint and its query parameters, which combine game config, login,
 * client and trade fields with the amount and currency of the selected country.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.request.action.GetPayAction;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.xutils.http.RequestParams;

public class CodaPayChannel extends GetPayAction {

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseUrl() + "pay/center/pay";
    }

    @Override
    protected RequestParams buildRequestParams(WelvarenTradeInfo info, String money, ChannelNode payOption) {
        RequestParams params = new RequestParams();
        // The fixed pay_type_key codapay marks this request on the shared pay/center/pay path,
        // which has no provider in its name.
        params.addQueryStringParameter("pay_type_key", "codapay");
        LoginManager.gameConfig.fillQueryParams(params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        addClientParams(info, params);
        params.addQueryStringParameter("server_id", info.serverId);
        params.addQueryStringParameter("get_money", money);
        // The currency code is the name of the country selected in PayDataManager, so a country
        // must be selected before the parameters are built.
        params.addQueryStringParameter("currency_code", PayDataManager.getInstance().getSelectedCountry().getName());
        // The channel node's icon string is what is sent as pay_type.
        params.addQueryStringParameter("pay_type", payOption.getIcon());
        params.addQueryStringParameter("callback_info", info.callbackInfo);
        return params;
    }

}
