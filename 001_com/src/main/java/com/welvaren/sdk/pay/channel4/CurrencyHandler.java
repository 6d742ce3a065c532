/*
 * Updates the pay panel's currency texts on the handler's thread. A what of 0 shows msg.obj as
 * gems and 2 shows it as credits, both in gemView. A what of 1 shows PayConfig.platMoney as coins,
 * yet still needs a non-null obj. Any other what value changes nothing.
 */
package com.welvaren.sdk.pay.channel4;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.pay.channel3.PayConfig;

/**
 * 处理刷新币的信息
 *
 */
public class CurrencyHandler extends Handler {

	private PayChannelPanel controller;
	
	public CurrencyHandler(PayChannelPanel controller2) {
		controller = controller2;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg != null && msg.obj != null)
		{
			if(msg.what == 0)
			{
				if(controller.gemView != null)
					controller.gemView.setText(msg.obj.toString() + "Gem(s)");
			} 
			else
			{
				if(msg.what == 1)
				{
					if(controller.balanceView != null)
						controller.balanceView.setText(PayConfig.platMoney + " Coin(s)");
				}
				else
				{
					if(msg.what == 2)
						if(controller.gemView != null)
							controller.gemView.setText(msg.obj.toString() + " Credit(s)");
				}	
			}
		}
	}
}
