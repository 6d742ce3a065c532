/*
 * Pays with a prepaid card in two requests: requestOrderId asks the server for an order id, and
 * submitCard posts an order id with the card id and password. requestOrderId does not send the
 * card data; it hands the card data and this handler to MyCardOrderCallback. submitCard's reply
 * goes to PurchaseResponseCallback along with this handler. setContext and setTradeInfo must be
 * called before requestOrderId, and the shared instance keeps the progress dialog and listener in
 * package-visible fields, within reach of those callbacks.
 */
package com.welvaren.sdk.pay.channel4;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class MyCardPayHandler {
    private static MyCardPayHandler instance;
    Context context;
    String defaultToken = "invalid_token";
    private String clientId;
    private WelvarenTradeInfo tradeInfo;
    String orderId;
    public static String channelType = "1";
    ProgressDialog progressDialog;
    SsjjPurchaseCallBackListener callbackListener;

    public static MyCardPayHandler getInstance() {
        if (instance == null) instance = new MyCardPayHandler();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTradeInfo(String clientId, WelvarenTradeInfo tradeInfo) {
        this.clientId = clientId;
        this.tradeInfo = tradeInfo;
    }

    /**
     * The dialog and the listener are stored on the handler before the request, because
     * MyCardOrderCallback is given only the handler and the card data.
     */
    public void requestOrderId(String cardId, String cardPswd, SsjjPurchaseCallBackListener callBack) {

        progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
        callbackListener = callBack;
        String url = ServerConfig.getBaseUrl() + "pay/mycard520/ingame_get_order_id/";
        RequestParams params = new RequestParams();
        LoginManager.gameConfig.fillBodyParams(params);
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("server_id", tradeInfo.serverId);
        params.addBodyParameter("callback_info", tradeInfo.callbackInfo);
        HttpUtils httpUtils = new HttpUtils();
        params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
        httpUtils.send(HttpMethod.GET, url, params, new MyCardOrderCallback(this, cardId, cardPswd));
    }

    /**
     * Unlike requestOrderId, this request skips gameConfig.fillBodyParams and goes out as POST; it
     * uses the stored context only for the language header.
     */
    public void submitCard(String orderId, String cardId, String cardPswd) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addBodyParameter("order_id", orderId);
        params.addBodyParameter("card_id", cardId);
        params.addBodyParameter("card_pwd", cardPswd);

        String url = ServerConfig.getBaseUrl() + "pay/mycard520/ingame_pay/";

        HttpUtils httpUtils = new HttpUtils();
        params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
        httpUtils.send(HttpMethod.POST, url, params, new PurchaseResponseCallback(this));
    }

    /**
     * A non-cancelable alert with a single button; the button's null click listener means a tap
     * just closes the dialog.
     */
    void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(msg)
                .setPositiveButton(LocalizedStrings.get("确定"), null)
                .show();
    }
}
