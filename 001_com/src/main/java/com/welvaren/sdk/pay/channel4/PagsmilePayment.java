/*
 * Opens the Pagsmile payment page in a web view. init must be called before pay on the shared
 * instance: it stores the client id, context and trade info and sets the currency to BRL. pay then
 * turns those values, the game config fields, the user token and the chosen pay type into a query
 * string on the pay-center URL.
 */
package com.welvaren.sdk.pay.channel4;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.net.Utility;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.utils.Ut;

public class PagsmilePayment {
    private static PagsmilePayment instance;
    private String clientId;

    private Context context;
    private WelvarenTradeInfo tradeInfo;

    public static PagsmilePayment getInstance() {
        if (instance == null) {
            instance = new PagsmilePayment();
        }
        return instance;
    }

    public void init(String client_id, Context context, WelvarenTradeInfo tradeInfo) {
        this.clientId = client_id;

        this.context = context;
        this.tradeInfo = tradeInfo;
        // The trade info object is the caller's own, so the caller also sees its currency changed
        // to BRL.
        this.tradeInfo.curtype = "BRL";
    }

    public void pay(String payType, String channelName) {
        WelvarenParameters params = new WelvarenParameters();
        params.add("pay_type_key", "pagsmile");

        LoginManager.gameConfig.fillParameters(params);
        params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.add("client_id", clientId);
        params.add("server_id", tradeInfo.serverId);
        params.add("get_money", tradeInfo.money);
        params.add("currency_code", tradeInfo.curtype);
        params.add("pay_type", payType);
        params.add("callback_info", tradeInfo.callbackInfo);

        // Utility.encodeUrl serializes every parameter added above into the query string appended
        // after '?'.
        String url = ServerConfig.getBaseUrl() + "pay/center/pay?" + Utility.encodeUrl(params);
        // the query carries the oauth token, so only the path is logged
        Ut.base_i("ssjj_pagsmile", "url:" + url.substring(0, url.indexOf('?')));

        // The assembled URL is opened in a web view, with channelName passed alongside it.
        WebViewLauncher.open(context, url, channelName, false, null);
    }

}
