/*
 * Handles the parsed result of a PostPayAction request. On success the data string is passed on to
 * PayResultHandler.handle. A failure message is logged, then toasted when it is not null; an
 * exception is logged and its message toasted.
 */
package com.welvaren.sdk.pay.request.action;

import android.content.Context;

import com.welvaren.sdk.base.util.PayResultHandler;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.callback.ResponseCallback;

class PostResultCallback implements ResponseCallback {

	final PostPayAction action;
	final Context context;
	final ChannelNode payParams;
	final OverlayController listener;
	
	PostResultCallback(PostPayAction action, Context context,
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
	 * This saves the chosen channel and shows the controller again, which PostPayCallback hid,
	 * before PayResultHandler works on the data.
	 */
	public void handleSuccess(String base64Data) {
		PayDataManager.getInstance().saveSelection(context, payParams);
		listener.show();

		PayResultHandler.handle(context, base64Data);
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
