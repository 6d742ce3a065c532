/*
 * Singleton for the platform-currency endpoints. payToGame spends platform money on in-game
 * currency, amountToGold asks the server to convert a list of amounts, and loadConfig fetches
 * account configuration. init must run before payToGame, because payToGame reads the context,
 * client id and trade info that init stores; the other two methods take their context as
 * arguments. Each request adds the game config's query parameters and the current user's access
 * token, then hands the reply to a dedicated callback class along with the caller's handler.
 */
package com.welvaren.sdk.pay.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class PlatPayManager {

	private static PlatPayManager instance;
	ProgressDialog progressDialog;
	private String clientId;
	Context context;
	WelvarenTradeInfo tradeInfo;
	static String sdkTag;

	/**
	 * Lazily creates the single shared instance; values stored by init persist across later
	 * payments until init is called again.
	 */
	public static PlatPayManager getInstance() {
		if (instance == null) {
			instance = new PlatPayManager();
		}
		return instance;
	}

	public void init(String clientId, Context context, WelvarenTradeInfo info) {
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = info;
	}

	/**
	 * 使用平台币购买元宝
	 * 
	 * @param handler
	 */
	public void payToGame(final Handler handler) {
		// Indeterminate and non-cancelable. PayToGameCallback receives this instance, which gives
		// it access to progressDialog.
		progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
		String url = ServerConfig.baseUrl + "pay/platmoney/pay_to_game";
		RequestParams params = new RequestParams();
		LoginManager.gameConfig.fillQueryParams(params);
		String accessToken = LoginManager.getInstance().getCurrentUser().accessToken;
		params.addQueryStringParameter("oauth_token", accessToken);
		params.addQueryStringParameter("client_id", clientId);

		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("plat_money", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);

		// The Cookie header carries the language value that LanguageUtil derives from this
		// context.
		params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(context, HttpMethod.POST, url, params, new PayToGameCallback(this, handler));
	}

	/**
	 * 把可充值的金额转换成游戏的元宝数
	 * 
	 * @param amountList
	 *            要转换的金额列表
	 * @param currencyCode
	 *            用来充值的货币代码
	 */
	public void amountToGold(final Context context, final Handler handler, final String amountList,
			final String currencyCode) {
		// An amount list of exactly "0" skips the request. The handler gets what=0 for PLAT_MONEY
		// and what=2 for any other currency code, with obj set to the Integer 0. Any other string,
		// including "0,0", goes to the server.
		if ("0".equals(amountList)) {
			Message msg = new Message();

			if ("PLAT_MONEY".equals(currencyCode)) {
				msg.what = 0;
			} else {
				msg.what = 2;
			}

			msg.obj = 0;
			if (handler != null) {
				// Called directly, so the handler runs synchronously on the caller's thread.
				handler.handleMessage(msg);
			}

		} else {
			final String url = ServerConfig.getBaseUrl() + "pay/util/amount_to_gold";
			RequestParams params = new RequestParams();
			LoginManager.gameConfig.fillQueryParams(params);
			String accessToken = LoginManager.getInstance().getCurrentUser().accessToken;
			params.addQueryStringParameter("oauth_token", accessToken);
			params.addQueryStringParameter("amount_list", amountList);
			params.addQueryStringParameter("currency_code", currencyCode);

			HttpUtils httpClient = new HttpUtils();
			httpClient.send(context, HttpMethod.POST, url, params, new AmountToGoldCallback(this, amountList,
					currencyCode, handler, context));
		}
	}

	/**
	 * 获取支付所需的配置信息（账户信息等）
	 * 
	 * @param context
	 * @param handler
	 */
	public void loadConfig(final Context context, final Handler handler) {
		// Reads the baseUrl field directly, as payToGame does, while amountToGold uses
		// getBaseUrl().
		String url = ServerConfig.baseUrl + "pay/util/config";
		RequestParams params = new RequestParams();
		LoginManager.gameConfig.fillQueryParams(params);
		String accessToken = LoginManager.getInstance().getCurrentUser().accessToken;
		params.addQueryStringParameter("oauth_token", accessToken);
		HttpUtils httpClient = new HttpUtils(10000);
		httpClient.send(context, HttpMethod.POST, url, params, new PayConfigCallback(this, context, handler));
	}
}
