/*
 * Handles the parsed result of a GetPayAction request. On success the result is taken as a payment
 * URL: it is opened in a full-screen WebPayLayout attached to the controller, and the chosen
 * channel is saved through PayDataManager. A failure message is logged, then toasted only when it
 * is not null. An exception is logged and its message toasted.
 */
package com.welvaren.sdk.pay.request.action;

import android.content.Context;

import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.WebPayLayout;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.callback.ResponseCallback;

class GetResultCallback implements ResponseCallback {
	final GetPayAction action;
	final Context context;
	final ChannelNode payParams;
	final OverlayController listener;
	
	GetResultCallback(GetPayAction action, Context context,
			ChannelNode payParams, OverlayController listener) {
		this.action = action;
		this.context = context;
		this.payParams = payParams;
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(Object result) {
		handleSuccess((String)result);
	}
	
	/**
	 * In this class the channel is saved only here, after the page is shown, so a failed or thrown
	 * result leaves the stored selection unchanged.
	 */
	public void handleSuccess(String payUrl) {
		WebPayLayout webLayout = new WebPayLayout(context);
		webLayout.show(context, payUrl, payParams.getName());
		listener.attachViewWithData(webLayout, DialogStyle.TYPE_FULL_SCREEN);
		PayDataManager.getInstance().saveSelection(context, payParams);
	}
	
	@Override
	public void onFailure(String message) {
		Ut.base_e("result=" + message);
		if (message != null) {
			Ut.toastMsg(context, message);
		}
	}
	
	@Override
	public void onException(Exception e) {
		Ut.base_e("result=" + e);
		Ut.toastMsg(context, e.getMessage());
	}
}
