/*
 * Places an order with an HTTP POST and shows the returned payment page. execute attaches the
 * given overlay, then posts the subclass's parameters plus a language cookie to getUrl and keeps
 * the handle in the inherited request field. GetPayCallback then hides the controller and calls
 * handleResult. handleResult parses the body through Ut.handleStringResult and hands it to
 * GetResultCallback, which opens the resulting URL in a web view.
 */
package com.welvaren.sdk.pay.request.action;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public abstract class GetPayAction extends ActionBase {

	@Override
	public void execute(Context context, final BaseOverlayView paymentLayout, 
			final OverlayController listener, WelvarenTradeInfo tradeInfo,
			String orderId, final ChannelNode payParams) {
		// view
		listener.attachView(paymentLayout);
		
		// initRequest
		HttpUtils client = new HttpUtils();
		String url = getUrl();
		RequestParams params = buildRequestParams(tradeInfo, orderId, payParams);
		// The cookie is added after buildRequestParams, so every subclass's request carries it
		// without the subclass setting it.
		params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
		request = client.send(context, HttpMethod.POST, url, params,
				new GetPayCallback(this, listener, context, payParams));
	}
	
	/**
	 * 处理请求成功后返回的结果
	 * @param context
	 * @param listener
	 * @param payParams
	 * @param result
	 */
	protected void handleResult(Context context, OverlayController listener, ChannelNode payParams, String result) {
		Ut.handleStringResult(result,
				new GetResultCallback(this, context, payParams, listener));
	}
	
	/**
	 * 获取请求地址
	 */
	protected abstract String getUrl();
	/**
	 * 构建请求参数
	 */
	protected abstract RequestParams buildRequestParams(WelvarenTradeInfo tradeInfo, String orderId,
			ChannelNode payParams);
}
