/*
 * Runs a payment by opening a web page rather than by sending its own HTTP request. A subclass
 * builds the URL, BgpManager.resolveHost rewrites its host, and the page is shown in a
 * WebPayLayout attached full screen to the controller. The chosen channel is then saved through
 * PayDataManager.
 */
package com.welvaren.sdk.pay.request.action;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.BgpManager;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.sdk.pay.web.WebPayLayout;

public abstract class BgpPayAction extends ActionBase {

	@Override
	public void execute(Context context, BaseOverlayView paymentLayout,
			OverlayController listener, WelvarenTradeInfo tradeInfo, String orderId,
			ChannelNode payParams) {
		String url = buildUrl(context, tradeInfo, orderId, payParams);
		url = BgpManager.resolveHost(url);
		WebPayLayout webLayout = new WebPayLayout(context);
		webLayout.show(context, url, payParams.getName());
		listener.attachViewWithData(webLayout, DialogStyle.TYPE_FULL_SCREEN);
		PayDataManager.getInstance().saveSelection(context, payParams);
	}
	
	public abstract String buildUrl(Context context, WelvarenTradeInfo tradeInfo, String orderId,
			ChannelNode payParams);
	
}
