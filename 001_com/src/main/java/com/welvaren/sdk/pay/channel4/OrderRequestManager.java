/*
 * Sends a payment order to the server for a chosen channel while a blocking progress dialog is
 * shown. setClientInfo must run first on the shared instance, or client_id is sent as null.
 * requestOrder then gathers the game config fields, the current user's token and the trade details
 * into body parameters. It tags the request with the device language in a Cookie header and sends
 * it as a GET whose reply is handled by a separate callback.
 */
package com.welvaren.sdk.pay.channel4;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;

public class OrderRequestManager {
    /**
     * Created lazily by getInstance and kept for the life of the process, so client info set once
     * applies to every later order.
     */
    private static OrderRequestManager instance;
    private String clientId;
    private String serverKey;

    ProgressDialog progressDialog;
    String pendingOrderId;

    public static OrderRequestManager getInstance() {
        if (instance == null) {
            instance = new OrderRequestManager();
        }
        return instance;
    }

    public void setClientInfo(String client_id, String server_key) {
        this.clientId = client_id;
        this.serverKey = server_key;
    }

    public void requestOrder(Context context, WelvarenTradeInfo tradeInfo, String type, SsjjPurchaseCallBackListener listener) {
        // The dialog is indeterminate and not cancelable, so the user cannot close it. Each call
        // overwrites the field with the new dialog.
        progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);

        String url = ServerConfig.getBaseUrl() + "pay/easy2pay/new_pay";
        EventTracker.track(context, "0001", "NewEasy2pay_1初始化完成", url, true);

        com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();

        // The game config fields are added first, then the order-specific fields after them.
        LoginManager.gameConfig.fillBodyParams(params);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("server_id", tradeInfo.serverId); // 服务器id
        // Dereferences the current user directly, so a user must be logged in before an order is
        // requested.
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);

        params.addBodyParameter("channel_id", type);
        params.addBodyParameter("currency_code", tradeInfo.curtype);
        params.addBodyParameter("get_money", tradeInfo.money);
        params.addBodyParameter("callback_info", tradeInfo.callbackInfo);

        com.welvaren.xutils.HttpUtils httpUtils = new com.welvaren.xutils.HttpUtils();

        params.addHeader("Cookie", LanguageUtil.getSpecLang(context));

        // The response goes to OrderResponseCallback along with the context, the progress dialog
        // and the channel type.
        httpUtils.send(com.welvaren.xutils.http.client.HttpMethod.GET, url, params, new OrderResponseCallback(context, progressDialog, type));
    }
}
