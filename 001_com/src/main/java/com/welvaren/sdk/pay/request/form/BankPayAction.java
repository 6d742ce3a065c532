/*
 * Base for a card payment flow. It extends PayRequestBase directly, and its execute takes a card
 * number and password where the execute in ActionBase takes an order id.
 */
package com.welvaren.sdk.pay.request.form;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.pay.request.PayRequestBase;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;

public abstract class BankPayAction extends PayRequestBase {
	public abstract void execute(Context context, BaseOverlayView paymentLayout,
			OverlayController listener, String cardNumber, String cardPassword,
			WelvarenTradeInfo tradeInfo, ChannelNode payParams);
}
