/*
 * Receives the HTTP response of the card payment request. On success it hides the overlay and
 * passes the body to Ut.handleStringResult with a ResultDialogCallback, which shows the result
 * dialog. An HTTP failure shows the overlay's error view, whose retry reissues only the payment
 * request. The fields keep the arguments both of those need.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.utils.Ut;

/**
 * Mycard 付款请求回调
 */
class PaymentCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final Context context;
	final BaseOverlayView payDialogHolder;
	final OverlayController dialog;
	final String productId;
	final String payType;
	final String callbackInfo;
	final ChannelNode channel;
	final MycardPayChannel mycardChannel;

	PaymentCallback(MycardPayChannel mycardChannel, OverlayController dialog, Context context, ChannelNode channel, BaseOverlayView payDialogHolder, String payType, String productId, String callbackInfo) {
		this.mycardChannel = mycardChannel;
		this.dialog = dialog;
		this.context = context;
		this.channel = channel;
		this.payDialogHolder = payDialogHolder;
		this.payType = payType;
		this.productId = productId;
		this.callbackInfo = callbackInfo;
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
		String content = (String) response.result;
		// The overlay is hidden before parsing, and the result callback later attaches a centered
		// dialog to the same overlay.
		dialog.hide();
		Ut.handleStringResult(content, new ResultDialogCallback(this));
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException ex, String message) {
		dialog.showError(new RetryPaymentClickListener(this));
		Ut.base_exception(ex);
	}
}
