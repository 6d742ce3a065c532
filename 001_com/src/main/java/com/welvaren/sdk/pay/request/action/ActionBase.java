/*
 * Base type for a payment flow. A subclass implements execute, which receives the overlay and its
 * controller, the trade, the order id and the chosen channel, and inherits the shared request
 * handle.
 */
package com.welvaren.sdk.pay.request.action;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.pay.request.PayRequestBase;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;

/**
 * 代表一个支付流程，不同支付渠道实现不同的支付流程
 */
public abstract class ActionBase extends PayRequestBase {

	public abstract void execute(Context context, BaseOverlayView paymentLayout, OverlayController listener, WelvarenTradeInfo tradeInfo,
			String orderId, ChannelNode payParams);
}
