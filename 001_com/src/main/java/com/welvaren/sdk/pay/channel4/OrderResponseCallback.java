package com.welvaren.sdk.pay.channel4;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to a channel order (pay/easy2pay/new_pay, pay/gmol/pay, pay/paypal/pay, pay/center/pay
 * codapay). Reply {code:"0", result (or content): the pay page's URL} opens that page under the
 * given title; any other reply shows its message. The order's progress dialog is closed either way.
 */
public class OrderResponseCallback extends RequestCallBack {
	final Context context;
	final ProgressDialog progressDialog;
	final String title;

	public OrderResponseCallback(Context context, ProgressDialog progressDialog, String title) {
		this.context = context;
		this.progressDialog = progressDialog;
		this.title = title;
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		dismissProgress();
		String result = (String) response.result;
		try {
			JSONObject json = new JSONObject(result);
			String url = json.optString("result", json.optString("content", ""));
			if ("0".equals(json.optString("code")) && url.length() > 0) {
				WebViewLauncher.open(context, url, title, null);
			} else {
				Toast.makeText(context, url.length() > 0 ? url : LocalizedStrings.get("加载订单失败"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, LocalizedStrings.get("加载订单失败"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dismissProgress();
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
