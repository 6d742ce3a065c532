package com.welvaren.sdk.pay.third;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.pay.channel3.PayConfig;
import com.welvaren.sdk.pay.channel4.PaymentChannelDialog;

/**
 * Third-party pay of region "8" (VN): the card, banking, MoMo and Travellet channels of the
 * channel panel. Started after each login.
 */
public class ThirdPayManager {
	private static ThirdPayManager instance;

	public static ThirdPayManager getInstance() {
		if (instance == null) {
			instance = new ThirdPayManager();
		}
		return instance;
	}

	/**
	 * Loads the player's pay configuration (pay/util/config), which fills the channel panel's
	 * lists and switches (and its Vietnam-only filter).
	 */
	public void init(Context context) {
		Log.i("ThirdPayManager", "load pay config");
		PayConfig.getInstance().loadPayConfig(context);
	}

	/**
	 * Shows the channel panel for the trade, with the country picked automatically. The game's
	 * listener goes to the panel's payments; dismissListener is told when the panel closes.
	 */
	public void pay(Activity activity, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		PaymentChannelDialog dialog = new PaymentChannelDialog(activity, true, listener);
		dialog.setChannelName(WelvarenSDK.mClientId);
		dialog.setPaymentCode(WelvarenSDK.mClientKey);
		dialog.setOnDismissListener(dismissListener);
		dialog.showDialog(tradeInfo);
	}
}
