/*
 * On a message whose what is 0, subtracts the amount in msg.obj from the coin balance held as text
 * in PayChannelManager.channelTag, stores the result back and shows it. For example, "100" minus
 * "30" shows "70.0 Coin(s)".
 */
package com.welvaren.sdk.pay.channel4;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.ArithUtil;

/**
 * 扣减并刷新界面上显示的平台币余额
 *
 */
class CoinRateHandler extends Handler {
	final PaymentChannelDialog dialog;
	
	CoinRateHandler(PaymentChannelDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0) {//刷新平台币余额
			try {
				// Without a balance view the stored balance is not reduced either, and any
				// exception leaves it as it was.
				if(dialog.paymentPanel.balanceView != null) {
					double balance = ArithUtil.subtract(PayChannelManager.channelTag, msg.obj.toString());
					PayChannelManager.channelTag = String.valueOf(balance);
					dialog.paymentPanel.balanceView.setText(String.valueOf(balance) + " Coin(s)");
				}
			} catch(Exception e) {
				
			}
		}
	}
};
