/*
 * Abstract base for the wallet payment flow. It declares the init, pay, activity-result and
 * order-check entry points and holds the context and trade info shared with the subclass. It also
 * implements the server call that grants items for purchases without an order id. obtainSku builds
 * that request from the logged-in user and the game configuration and hands it to
 * sendObtainSkuReq, whose ObtainSkuResponseHandler reports back through a PurchaseObtainListener.
 * getTime supplies a readable timestamp for log lines and tracking labels.
 */
package com.welvaren.sdk.pay.common.google;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;

import java.util.List;

public abstract class GooglePayBase {
	protected Context mContext;
	protected WelvarenTradeInfo mTradeInfo;
	protected static final String TAG = "SsjjGoogle";
	
	/**
	 * Static, so one debounce window covers every caller of isFastDoubleClick.
	 */
	static long lastClickTime = 0;

	/**
	 * Returns true for a call within 4 seconds of the last accepted call, without moving the
	 * window. For example, if a call is accepted at 10000 ms, a call at 13000 returns true, while
	 * one at 14000 returns false and sets lastClickTime to 14000. A timeD of zero or less, such as
	 * a call in the same millisecond, counts as not fast.
	 */
	static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 4000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	

	public abstract void init(final Context context, String GWPublicKey);

	public abstract void pay(final Context context, WelvarenTradeInfo tradeInfo);

	public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void checkOrderOfGP(final Context context, String GWPublicKey);

	/**
	 * check purchase info for haiwai
	 * 
	 * @param purchases
	 */
	public abstract void checkPurchaseInfo(Context context, List purchases, SsjjHaiWaiListener listener);

	/**
	 * Only clears the context; GoogleWalletPay overrides this to also release its billing helper.
	 */
	void dispose() {
		mContext = null;
	}

	String mSignatureBase64 = null;

	/**
	 * only the order id is not empty,the order can be send
	 * 
	 * @param orderId
	 */
	boolean isCanDoSendOrder(String orderId) {
		// A null or empty order id sends a purchase down the item-grant path instead of the
		// order-report path.
		return !Ut.isStringEmpty(orderId);
	}

	/**
	 * obtain goods interface
	 * @param purchase
	 * @param productId
	 * @param originalData
	 * @param purchaseToken
	 * @param signature
	 * @param callback
	 */
	void obtainSku(Object purchase, String productId, String originalData, String purchaseToken, String signature, PurchaseObtainListener callback) {
		Log.d("SsjjGoogle", "\u5151\u6362\u7801\u63a5\u53e3");
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
		LoginManager.gameConfig.fillQueryParams(params);
		// Needs a logged-in current user, whose access token authorises the grant.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		Ut.base_i(TAG, "obtainSku oauth_token = <hidden>");
		params.addQueryStringParameter("productId", productId);
		Ut.base_i(TAG, "obtainSku productId = " + productId);
		params.addQueryStringParameter("originalData", originalData);
		Ut.base_i(TAG, "obtainSku originalData = " + originalData);
		params.addQueryStringParameter("purchase_token", purchaseToken);
		Ut.base_i(TAG, "obtainSku purchaseToken = <hidden>");
		params.addQueryStringParameter("signature", signature);
		Ut.base_i(TAG, "obtainSku signature = " + signature);
		// Product ids starting with "pre_reg" mark the request as pre-registration; every other
		// id, including null or empty, is sent as the promo type.
		if (!TextUtils.isEmpty(productId) && productId.startsWith("pre_reg")) {
			params.addQueryStringParameter("activity_type", "pre-registration");
		} else {
			params.addQueryStringParameter("activity_type", "promo-gif");
		}
		// The purchase is passed through untouched as the extra object, so the listener gets back
		// the same purchase it must consume.
		sendObtainSkuReq(purchase, params, callback);
	}
	
	private void sendObtainSkuReq(Object ext, com.welvaren.xutils.http.RequestParams params, PurchaseObtainListener callback) {
		// The request is asynchronous, and ObtainSkuResponseHandler counts it as a success only
		// when the reply's JSON code is "0".
		String url = ServerConfig.baseUrl + "pay/gwallet/promo_success";
		new com.welvaren.xutils.HttpUtils().send(mContext, com.welvaren.xutils.http.client.HttpMethod.POST, url, params, new ObtainSkuResponseHandler(this, callback, ext));
	}
	
	PaymentInitCallback googleWalletCallBack;
	abstract void initGoogleWalletCallBack();
	
	public static String getTime() {
		String str = "";
		try {
			 Time t=new Time(); 
			 t.setToNow(); // 取得系统时间。 
			 int year = t.year; 
			 int month = t.month; 
			 int date = t.monthDay;
			 int hour = t.hour; // 0-23
			 int minute = t.minute;
			 int second = t.second;
			 // Time.month is zero-based, so 1 is added, and no field is zero-padded. For example,
			 // month 2, monthDay 5 at 9:05:07 becomes "-3-5 9:5:7".
			 str = year + "-" + (month+1) + "-" + date + " " + hour + ":" + minute + ":" + second; 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
