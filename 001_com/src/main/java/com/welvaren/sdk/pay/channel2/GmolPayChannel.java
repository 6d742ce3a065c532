/*
 * Gives GetPayAction the Gmol endpoint and query parameters; the amount and currency are sent only
 * for NORMAL options, and big_channel only when the option has a description.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.request.action.GetPayAction;
import com.welvaren.sdk.pay.cache.method.ChannelType;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.http.RequestParams;

public class GmolPayChannel extends GetPayAction {

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseUrl() + "pay/gmol/pay";
    }

    @Override
    protected RequestParams buildRequestParams(WelvarenTradeInfo info, String money, ChannelNode payOption) {
        RequestParams params = new RequestParams();
        LoginManager.gameConfig.fillQueryParams(params);
        addClientParams(info, params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        // The option's icon string is sent as payment_channel_id.
        params.addQueryStringParameter("payment_channel_id", payOption.getIcon());
        // Same rule as Easy2Pay, but the keys here are amount and currencyCode rather than
        // get_money and currency_code.
        if (payOption.getType() == ChannelType.NORMAL) {
            params.addQueryStringParameter("amount", money);
            params.addQueryStringParameter("currencyCode", PayDataManager.getInstance().getSelectedCountry().getName());
        }
        params.addQueryStringParameter("callback_info", info.callbackInfo);
        // An empty or missing description leaves big_channel out entirely instead of sending an
        // empty value.
        if (!Ut.isStringEmpty(payOption.getDescription())) {
            params.addQueryStringParameter("big_channel", payOption.getDescription());
        }
        return params;
    }

}
