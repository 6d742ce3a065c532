/*
 * Starts card payments for the current user in two ways. openCardPayPage builds a GET URL with
 * device parameters and the access token and shows the card-pay page in a web view. submitCardPay
 * shows a blocking progress dialog, sends the card details itself and hands the reply to
 * CardPayCallback. The dialog lives in a static field shared with CardPayCallback, which closes it
 * either through dismissDialog or directly.
 */
package com.welvaren.sdk.pay.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.net.Utility;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class CardPayHelper {

	/**
	 * Set by submitCardPay and reset to null whenever it is dismissed, so null means no dialog
	 * from this class is showing.
	 */
	static ProgressDialog dialog;

	public static void openCardPayPage(Context context, WelvarenTradeInfo info,
			String vendor) {
		
		// Returns silently for a null context, null trade info or an empty vendor: no page opens
		// and nothing is reported.
		if(context == null || info == null || Ut.isStringEmpty(vendor)){
			return;
		}
		
		new WebViewLauncher();
		
		WelvarenParameters params = new WelvarenParameters();
		DeviceInfo.getInstance(context).fillParameters(params);
		// getCurrentUser() must return a user here, because the method has no branch for a
		// logged-out state.
		params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.add("callback_info", info.callbackInfo);
		params.add("server_id", info.serverId);
		params.add("vendor", vendor);
		String url = ServerConfig.getBaseUrl() + "pay/upay/sdk_card_pay?" + Utility.encodeUrl(params);
		// 不记录带 oauth_token 的查询串
		Ut.base_i("ssjj_upay","url:" + ServerConfig.getBaseUrl() + "pay/upay/sdk_card_pay");
        WebViewLauncher.open(context, url, vendor, null);
	}

	public static void submitCardPay(Context context, String cardNum,
			WelvarenTradeInfo info, String vendor) {
		// Indeterminate and not cancelable (the last two arguments), so it stays until
		// CardPayCallback or dismissDialog closes it.
		dialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."),
				true, false);
		
		String url = ServerConfig.getBaseUrl()+"pay/upay/sdk_card_pay";
		RequestParams params = new RequestParams();
		LoginManager.gameConfig.fillBodyParams(params);
		String accessToken = LoginManager.getInstance().getCurrentUser().accessToken;
		params.addBodyParameter("oauth_token", accessToken);
		params.addBodyParameter("server_id", info.serverId);
		params.addBodyParameter("role_id", info.roleId);
		params.addBodyParameter("callback_info", info.callbackInfo);
		params.addBodyParameter("vendor", vendor);
		// The cardNum argument is sent under the "amount" key.
		params.addBodyParameter("amount", cardNum);
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpMethod.GET, url, params, new CardPayCallback(context));
	}
	
	/**
	 * Null-checked, so repeat calls do nothing until submitCardPay creates a new dialog.
	 */
	public static void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
}
