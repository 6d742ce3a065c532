package com.welvaren.sdk.pay.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to pay/util/amount_to_gold: content is a JSON text mapping the asked amount list to its
 * game currency. The handler gets what 0 (platform coins) or 2 (any other currency) with the
 * value for the asked amount list; failures send nothing.
 */
class AmountToGoldCallback extends RequestCallBack {
	final PlatPayManager owner;
	final String amountList;
	final String currencyCode;
	final Handler handler;
	final Context context;

	AmountToGoldCallback(PlatPayManager owner, String amountList, String currencyCode, Handler handler, Context context) {
		this.owner = owner;
		this.amountList = amountList;
		this.currencyCode = currencyCode;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String result = (String) response.result;
		try {
			JSONObject json = new JSONObject(result);
			if (!"0".equals(json.optString("code")) || handler == null) {
				return;
			}
			// content is a JSON text keyed by the asked amount list
			Object gold = new JSONObject(json.getString("content")).opt(amountList);
			if (gold == null) {
				return;
			}
			Message msg = new Message();
			msg.what = "PLAT_MONEY".equals(currencyCode) ? 0 : 2;
			msg.obj = gold;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
