/*
 * Click handler for one fixed pay type: it stores that type in the panel's currentChannelType,
 * then forwards it to buttonListener with a freshly built Button as the source.
 */
package com.welvaren.sdk.pay.channel4;

import android.view.View;
import android.widget.Button;

/**
 * 金额点击监听
 *
 */
class PaymentAmountClickListener implements View.OnClickListener {
	final PayChannelPanel panel;
	final int payType;

	PaymentAmountClickListener(PayChannelPanel panel, int payType){
		this.panel = panel;
		this.payType = payType;
	}

	@Override
	public void onClick(View v){
		panel.currentChannelType = payType;
		panel.buttonListener.onPayButtonClick(
				panel.currentChannelType, new Button(panel.context));
	}
}
