/*
 * Places an order with a POST request and hands the result to the payment-result handler instead
 * of opening a web page. execute attaches the given overlay, then posts the subclass's parameters
 * plus a language cookie to getUrl and stores the handle in the inherited request field.
 * PostPayCallback hides the controller and calls handleResult, which parses the body via
 * Ut.handleStringResult and passes it to PostResultCallback.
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

/**
 * post请求下单
 */
public abstract class PostPayAction extends ActionBase {

	@Override
	public void execute(Context context, BaseOverlayView paymentLayout, OverlayController listener, WelvarenTradeInfo tradeInfo,
			String orderId, ChannelNode payParams) {
		// view
		listener.attachView(paymentLayout);
		
		// initRequest
		HttpUtils client = new HttpUtils();
		String url = getUrl();
		RequestParams params = buildRequestParams(tradeInfo, orderId, payParams);
		// The cookie is added after buildRequestParams, so a subclass gets it without setting it
		// itself.
		params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
		request = client.send(context, HttpMethod.POST, url, params, 
				new PostPayCallback(this, listener, context, payParams));
	}
	
	/**
	 * 处理请求成功后返回的结果
	 * @param context
	 * @param listener
	 * @param payParams
	 * @param result
	 */
	protected void handleResult(Context context, OverlayController listener, ChannelNode payParams, String result) {
		Ut.handleStringResult(result, new PostResultCallback(this, context, payParams, listener));
	}
	
	/**
	 * 获取请求地址
	 * @return
	 */
	protected abstract String getUrl();
	/**
	 * 构建post请求参数
	 */
	protected abstract RequestParams buildRequestParams(WelvarenTradeInfo tradeInfo, String orderId,
			ChannelNode payParams);
}
