/*
 * Builds the Airwallex payment page URL from device, client, login and trade fields, all encoded
 * as one query string; it only returns the URL and sends no request.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.net.Utility;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.request.action.BgpPayAction;
import com.welvaren.sdk.channel.model.ChannelNode;

public class AirwallexPayChannel extends BgpPayAction {

    @Override
    public String buildUrl(Context context, WelvarenTradeInfo tradeInfo, String money, ChannelNode payOption) {
        WelvarenParameters parameters = new WelvarenParameters();
        // Device fields go in first, then client fields, then the login token and trade fields,
        // all in one parameter set.
        DeviceInfo.getInstance(context).fillParameters(parameters);
        addClientParams(tradeInfo, parameters);
        // A logged-in user is required, because the current user is dereferenced directly to read
        // its access token.
        parameters.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        parameters.add("product_id", tradeInfo.sku);
        parameters.add("callback_info", tradeInfo.callbackInfo);
        parameters.add("server_id", tradeInfo.serverId);

        // money and payOption are not used, so neither the amount argument nor the chosen option
        // appears in the URL.
        return ServerConfig.getBaseUrl() + "pay/airwallexpay/show?" + Utility.encodeUrl(parameters);
    }
}
