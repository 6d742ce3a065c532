/*
 * Receives Easy2Pay's callbacks for an order and turns them into dialog dismissal, tracking events
 * and alerts. Every callback reads the progress dialog and context from the shared owner object.
 * Three of the four callbacks close that dialog; onPaymentSuccess only logs.
 */
package com.welvaren.sdk.pay.common;

import android.content.Context;
import android.util.Log;

import com.android.easy2pay.Easy2Pay;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.MetaDataReader;

/**
 * Maps Easy2Pay callbacks to dialog dismissal, event reports and alerts.
 */
class SsjjEasy2PayListener implements Easy2Pay.Easy2PayListener {
	final SsjjXinmaThaiSsjjEasy2Pay owner;
	private Context mContext2;
	private SsjjPurchaseCallBackListener mListener;

	SsjjEasy2PayListener(SsjjXinmaThaiSsjjEasy2Pay owner, Context context, SsjjPurchaseCallBackListener listener) {
		this.owner = owner;
		this.mContext2 = context;
		this.mListener = listener;
	}

	/**
	 * Reports the same event "0001" as onEasy2PaySuccess, then tells the user to finish payment
	 * through the SMS link.
	 */
	@Override
	public void onCitiCard(int paramInt1, int paramInt2) {
		// The null check covers an owner whose progress dialog was never created.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		// The event is tracked before the alert is shown, so it is recorded even if the player
		// never reads the SMS hint.
		EventTracker.track(owner.mContext, "0001", "充值请求成功", "", false);
		MetaDataReader.showAlert(owner.mContext, LocalizedStrings.get("提示"), LocalizedStrings.get("请点击刚收到的短信（sms）,里面有充值链接，使用花旗的银行卡进行充值"));
	}

	@Override
	public void onEasy2PaySuccess(String arg1) {
		// The order is counted as placed here; nothing in this method tells the game that the
		// purchase has completed.
		Log.i("", "----------sdk下单返回成功！----------");
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		EventTracker.track(owner.mContext, "0001", "充值请求成功", "", false);
	}

	@Override
	public void onFailure() {
		Log.i("", "----------sdk下单返回失败！----------");
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		// A failure only shows an alert; unlike the two success paths, no event is tracked.
		MetaDataReader.showAlert(owner.mContext, LocalizedStrings.get("提示"), LocalizedStrings.get("充值失败"));
	}

	@Override
	public void onPaymentSuccess(String paramString) {
		// This callback neither closes the dialog nor reports an event.
		Log.i("", "----------sdk发送充值请求返回成功！----------");
	}
}
