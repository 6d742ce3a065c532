/*
 * Sends a pay order for the trade set by init to the server and hands the reply to
 * OrderResponseCallback. A caller takes the shared instance from getInstance, calls init with
 * client id, context and trade info, and then calls requestPay with a pay type. requestPay reads
 * all three stored fields, so init must come first.
 */
package com.welvaren.sdk.pay.channel4;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class CodaPayRequester {
    private static CodaPayRequester instance;
    private String clientId;
    private WelvarenTradeInfo tradeInfo;
    static String payTitle;
    ProgressDialog progressDialog;
    Context context;

    /**
     * Creates one shared instance on first use; the values stored by init stay on it until the
     * next init call.
     */
    public static CodaPayRequester getInstance() {
        if (instance == null)
            instance = new CodaPayRequester();
        return instance;
    }

    public void init(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
        this.clientId = clientId;
        this.context = context;
        this.tradeInfo = tradeInfo;
    }

    public void requestPay(String payType) {
        // Indeterminate and not cancelable, so it stays until code dismisses it. It is kept in a
        // field, and the order callback receives it.
        progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
        // payType is the only field taken from the argument; pay_type_key is fixed for this class
        // and the rest comes from the stored trade info.
        String url = ServerConfig.getBaseUrl() + "pay/center/pay";
        RequestParams params = new RequestParams();
        params.addBodyParameter("pay_type_key", "codapay");
        // Shared game parameters from LoginManager.gameConfig are added before the order fields,
        // and the access token read next needs a current user.
        LoginManager.gameConfig.fillBodyParams(params);
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("server_id", tradeInfo.serverId);
        params.addBodyParameter("get_money", tradeInfo.money);
        params.addBodyParameter("currency_code", tradeInfo.curtype);
        params.addBodyParameter("pay_type", payType);
        params.addBodyParameter("callback_info", tradeInfo.callbackInfo);
        HttpUtils httpUtils = new HttpUtils();
        params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
        // Nothing here dismisses the progress dialog; it goes to OrderResponseCallback together
        // with the static payTitle.
        httpUtils.send(HttpMethod.GET, url, params, new OrderResponseCallback(context, progressDialog, payTitle));
    }
}
