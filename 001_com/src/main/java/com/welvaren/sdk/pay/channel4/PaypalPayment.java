/*
 * Sends a PayPal payment request to the server for one trade. init must run first to supply the
 * client id, context and trade info that requestPayment reads, and the single lazily created
 * instance keeps them between calls. requestPayment shows a blocking progress dialog and builds
 * GET parameters from the game config, the current user's token and the trade. It then hands the
 * dialog to an OrderResponseCallback labelled "PayPal".
 */
package com.welvaren.sdk.pay.channel4;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class PaypalPayment {

	static String countryCode;
	private static PaypalPayment instance;
	private String clientId;

	Context context;

	/**
	 * Lazily creates one shared instance whose fields persist, so a later init replaces the trade
	 * used by the next request.
	 */
	public static PaypalPayment getInstance() {
		if (instance == null) {
			instance = new PaypalPayment();
		}
		return instance;
	}

	private WelvarenTradeInfo tradeInfo;

	public void init(String clientId_, Context context_, WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId_;
		this.context = context_;
		this.tradeInfo = tradeInfo;
	}

	ProgressDialog d;

	public void requestPayment() {
		// An indeterminate dialog that cannot be cancelled. It is kept in d so it can be closed
		// once the callback, which receives it, gets a response.
		d = ProgressDialog.show(this.context, com.welvaren.sdk.LocalizedStrings.get("请稍后"), com.welvaren.sdk.LocalizedStrings.get("发送订单中..."), true, false);

		String server = ServerConfig.getBaseUrl() + "pay/paypal/pay";
		RequestParams parames = new RequestParams();
		LoginManager.gameConfig.fillBodyParams(parames);
		parames.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		parames.addBodyParameter("client_id", this.clientId);
		parames.addBodyParameter("server_id", tradeInfo.serverId);
		parames.addBodyParameter("amount", tradeInfo.money);
		parames.addBodyParameter("callback_info", tradeInfo.callbackInfo);

		HttpUtils http = new HttpUtils();
		// The language value from LanguageUtil is sent as the Cookie header.
		parames.addHeader("Cookie", LanguageUtil.getSpecLang(context));
		http.send(HttpMethod.GET, server, parames, new OrderResponseCallback(context, d, "PayPal"));

	}
}
