/*
 * Pays for a product with the platform currency. It attaches the payment view to the overlay, then
 * POSTs product, token, converted amount and callback data to pay/platmoney/pay_to_game. The
 * response goes to PlatMoneyPayCallback, and the returned handle is stored in the inherited
 * request field.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.request.action.ActionBase;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;

public class PlatMoneyPayChannel extends ActionBase {
	
	@Override
	public void execute(final Context context, final BaseOverlayView payDialogHolder, final OverlayController dialog, final WelvarenTradeInfo tradeInfo, final String gotMoney, final ChannelNode channel) {
		dialog.attachView(payDialogHolder);

		// Uses ServerConfig.baseUrl directly, while the other builders in this package call
		// ServerConfig.getServerUrl().
		String url = ServerConfig.baseUrl + "pay/platmoney/pay_to_game";
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
		LoginManager.gameConfig.fillQueryParams(params);

		params.addQueryStringParameter("product_id", tradeInfo.sku);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		//平台币金额乘以100后提交
		String platMoney = PayDataManager.getInstance().formatAmountInCents(tradeInfo);
		params.addQueryStringParameter("plat_money", platMoney);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);

		com.welvaren.xutils.HttpUtils httpClient = new com.welvaren.xutils.HttpUtils();
		// gotMoney is not sent to the server; it is only kept in the callback so a retry can pass
		// it back.
		request = httpClient.send(context, com.welvaren.xutils.http.client.HttpMethod.POST, url, params, new PlatMoneyPayCallback(this, dialog, tradeInfo, context, channel, payDialogHolder, gotMoney));
	}
}
