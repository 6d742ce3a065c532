/*
 * Parses the item-grant server reply and forwards it to a PurchaseObtainListener, together with
 * the purchase object given at construction.
 */
package com.welvaren.sdk.pay.common.google;

import android.util.Log;

import com.welvaren.utils.Ut;

import org.json.JSONObject;

class ObtainSkuResponseHandler extends com.welvaren.xutils.http.callback.RequestCallBack {

	/**
	 * Compared as a string. getString turns a numeric code into text, so a JSON number 0 also
	 * matches.
	 */
	private static final String OBTAIN_SKU_SUC = "0";
	final PurchaseObtainListener callback;
	final Object extra;
	final GooglePayBase parent;

	ObtainSkuResponseHandler(GooglePayBase parent, PurchaseObtainListener callback, Object ext) {
		super();
		this.parent = parent;
		this.callback = callback;
		this.extra = ext;
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo hr) {
		String result = (String) hr.result;
		Log.i(GooglePayBase.TAG, "send obtaion sku reuslt:" + result);
		try {
			JSONObject json = new JSONObject(result);
			// A missing or null code, any other code, or a body that is not valid JSON all end in
			// obtainFailed with the raw body. For example, {"code":"1"} fails and {"code":0}
			// succeeds.
			if (!json.isNull("code") && OBTAIN_SKU_SUC.equals(json.getString("code"))) {
				Ut.base_i(GooglePayBase.TAG, "获取道具成功...");
				if (callback != null) {
					callback.obtainSuc(extra);
				}
			}else{
				if (callback != null) {
					callback.obtainFailed(result);
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.obtainFailed(result);
			}
		}
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException e, String strMsg) {
		if (callback != null) {
			callback.obtainFailed(strMsg);
		}
	}
}
