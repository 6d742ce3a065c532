/*
 * Singleton that submits an order. It shows a progress dialog, then sends a GET to
 * pay/easy2pay/new_pay with the device parameters, client id, server id, access token, channel id,
 * currency code, amount and callback info from the trade info. OrderResponseCallback receives the
 * dialog and channel id and handles the reply.
 */
package com.welvaren.sdk.pay.channel3;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;

/**
 * 该类用来提交泰国渠道的充值订单
 */
public class PayOrderManager {
	private static PayOrderManager instance;
	public static PayOrderManager getInstance() {
		if (instance == null)
			instance = new PayOrderManager();
		return instance;
	}
	private String clientId;
	private String clientKey;
	ProgressDialog progressDialog;
	String orderId;
	/**
	 * Must run before submitOrder; otherwise clientId is still null when it is added to the
	 * request.
	 */
	public void setCredentials(String clientId, String clientKey) {
		this.clientId = clientId;
		this.clientKey = clientKey;
	}

	public void submitOrder(Context context,WelvarenTradeInfo welvarenTradeInfo,String channelId,SsjjPurchaseCallBackListener ssjjPurchaseCallBackListener) {
		// The dialog is indeterminate and cannot be cancelled by the user.
		progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"),
				LocalizedStrings.get("发送订单中..."), true,
				false);
		String url = ServerConfig.getBaseUrl() + "pay/easy2pay/new_pay";
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
        // Unlike requestPayConfig, this does not create LoginManager.gameConfig, so it must
        // already be set.
        LoginManager.gameConfig.fillBodyParams(params);
		params.addBodyParameter("client_id",clientId);
		params.addBodyParameter("server_id", welvarenTradeInfo.serverId);
		params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addBodyParameter("channel_id", channelId);
		params.addBodyParameter("currency_code", welvarenTradeInfo.curtype);
		params.addBodyParameter("get_money", welvarenTradeInfo.money);
		params.addBodyParameter("callback_info", welvarenTradeInfo.callbackInfo);

		// channelId, context and the progress dialog go to the callback that handles the result.
		new com.welvaren.xutils.HttpUtils().send(com.welvaren.xutils.http.client.HttpMethod.GET, url, params, new com.welvaren.sdk.pay.channel4.OrderResponseCallback(context, progressDialog, channelId));
	}
}
