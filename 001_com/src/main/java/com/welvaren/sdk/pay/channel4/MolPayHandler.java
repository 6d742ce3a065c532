/*
 * Sends a payment order for one channel code, using trade info captured beforehand, and passes the
 * reply to OrderResponseCallback. Callers use setupPay, or startPayWithChannel when an extra
 * big-channel value is needed, and then call submitOrder. submitOrder reads the stored context,
 * trade info, channel code and big channel. The shared instance keeps these values between calls.
 */
package com.welvaren.sdk.pay.channel4;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class MolPayHandler {

    static String payTitle;

    Context context;

    private WelvarenTradeInfo tradeInfo;

    ProgressDialog progressDialog;

    private static MolPayHandler instance;

    String channelId = "";

    private String bigChannel = "";

    String channelDescription = "";

    public static MolPayHandler getInstance() {
        if (instance == null) instance = new MolPayHandler();
        return instance;
    }

    /**
     * setupPay clears bigChannel, so it must run before bigP is stored; swapping the two lines
     * would always send no big_channel.
     */
    public void startPayWithChannel(Context context, WelvarenTradeInfo tradeInfo, String type, String bigP) {
        setupPay(context, tradeInfo, type);
        bigChannel = bigP;
    }

    public void setupPay(Context context, WelvarenTradeInfo tradeInfo, String type) {
        this.context = context;
        this.tradeInfo = tradeInfo;
        this.channelId = type;
        // Reset so that a value from an earlier startPayWithChannel call is not sent with a plain
        // setupPay order.
        bigChannel = "";
        setChannelDescription(type);
    }

    /**
     * Codes 1, 2, 3 and 817 get fixed labels; any other code, null included, becomes its own
     * description.
     */
    private void setChannelDescription(String type) {
        if ("1".equals(type)) channelDescription = "MOLPoints Cash In Cyberspace";
        else if ("2".equals(type))
            channelDescription = "MOLPoints Rixty";
        else if ("3".equals(type))
            channelDescription = "MOLPoints Direct Top Up";
        else if ("817".equals(type))
            channelDescription = "MOLPoints Telenor";
        else
            channelDescription = type;

    }

    public void submitOrder() {
        progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);

        String url = ServerConfig.getBaseUrl() + "pay/gmol/pay";

        RequestParams params = new RequestParams();


        LoginManager.gameConfig.fillBodyParams(params);

        params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addBodyParameter("payment_channel_id", channelId);
        params.addBodyParameter("amount", tradeInfo.money);
        params.addBodyParameter("currencyCode", tradeInfo.curtype);
        params.addBodyParameter("callback_info", tradeInfo.callbackInfo);


        // big_channel is added only when Ut.isStringEmpty reports it non-empty, so plain setupPay
        // orders omit it.
        if (!Ut.isStringEmpty(bigChannel)) {
            params.addBodyParameter("big_channel", bigChannel);
        }

        HttpUtils httpUtils = new HttpUtils();
        params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
        // The callback gets a fixed title here, not the static payTitle.
        httpUtils.send(HttpMethod.GET, url, params, new OrderResponseCallback(context, progressDialog, "MOLPay"));
    }
}
