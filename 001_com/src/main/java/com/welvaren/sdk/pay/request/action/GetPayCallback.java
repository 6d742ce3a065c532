/*
 * Receives the HTTP result of a GetPayAction request, and either outcome first hides the overlay
 * controller. On success the body is passed back to the action's handleResult. On failure only a
 * localized network-error toast is shown, and the exception and message are ignored.
 */
package com.welvaren.sdk.pay.request.action;

import android.content.Context;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class GetPayCallback extends RequestCallBack {

	final GetPayAction action;
	final OverlayController listener;
	final Context context;
	final ChannelNode payParams;
	
	GetPayCallback(GetPayAction action, OverlayController listener, Context context,
			ChannelNode payParams) {
		this.action = action;
		this.listener = listener;
		this.context = context;
		this.payParams = payParams;
	}
	
	
	@Override
	public void onSuccess(ResponseInfo response) {
		listener.hide();
		// The cast needs response.result to be a String or null; any other type throws
		// ClassCastException here.
		action.handleResult(context, listener, payParams, (String)response.result);
	}
	
	@Override
	public void onFailure(HttpException error, String message) {
		listener.hide();
		Ut.toastMsg(context, LocalizedStrings.get("网络异常，请重新加载"));
	}
}
