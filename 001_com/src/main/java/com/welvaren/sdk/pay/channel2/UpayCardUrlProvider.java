/*
 * Builds a URL to the same pay/upay/sdk_card_pay path as UpayCardPayRequest. It uses device info
 * instead of game config, plus client fields, token, callback data, the server and the channel as
 * vendor. These are URL-encoded onto the configured server URL.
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

public class UpayCardUrlProvider extends BgpPayAction {

    @Override
    public String buildUrl(Context context, WelvarenTradeInfo tradeInfo, String gotMoney, ChannelNode channel) {
        WelvarenParameters params = new WelvarenParameters();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        deviceInfo.fillParameters(params);
        addClientParams(tradeInfo, params);
        params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.add("callback_info", tradeInfo.callbackInfo);

        params.add("server_id", tradeInfo.serverId);
        // Unlike UpayCardPayRequest, this builder adds no amount or role_id parameter.
        params.add("vendor", channel.getIcon());
        
        String url = ServerConfig.getServerUrl() + "pay/upay/sdk_card_pay?" + Utility.encodeUrl(params);
        return url;
    }

}
