/*
 * Receives the HTTP response of the order request. The literal body invalid_token hides the
 * overlay and asks the user to log in again. Any other body goes through Ut.handleJsonResult into
 * OrderResultCallback. An HTTP failure shows the overlay's error view with a retry that calls the
 * channel's execute again.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.utils.Ut;

/**
 * Mycard Order请求回调
 */

class PayOrderCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final Context context;
	final BaseOverlayView payDialogHolder;
	final String payType;
	final OverlayController dialog;
	final String productId;
	final ChannelNode channel;
	final WelvarenTradeInfo tradeInfo;
	/**
	 * These fields hold the payment context that OrderResultCallback and both retry listeners read
	 * back through their parent field. The card payment request and any retry need all of these
	 * values.
	 */
	final MycardPayChannel mycardChannel;

	PayOrderCallback(MycardPayChannel mycardChannel, OverlayController dialog, Context context, BaseOverlayView payDialogHolder, String payType, String productId, ChannelNode channel, WelvarenTradeInfo tradeInfo) {
		this.mycardChannel = mycardChannel;
		this.dialog = dialog;
		this.context = context;
		this.payDialogHolder = payDialogHolder;
		this.payType = payType;
		this.productId = productId;
		this.channel = channel;
		this.tradeInfo = tradeInfo;
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
		String content = (String) response.result;
		if (content.equals("invalid_token")) {
			dialog.hide();
			Ut.toastMsg(context, LocalizedStrings.get("验证已过期，请重新登录"));
		} else {
			Ut.handleJsonResult(content, new OrderResultCallback(this));
		}
	}
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException ex, String message) {
		dialog.showError(new RetryOrderClickListener(this));
		Ut.base_exception(ex);
		Ut.toastMsg(context, message);
	}
}
