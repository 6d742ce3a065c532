package com.welvaren.sdk.pay.channel3;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to a Thai channel order (pay/easy2pay/new_pay). Reply {code:"0", result (or content): the
 * pay page's URL} opens that page; any other reply shows its message. The progress dialog is
 * closed either way.
 */
class OrderSubmitCallback extends RequestCallBack {
	final PayOrderManager owner;
	final String channelId;
	final Context context;

	OrderSubmitCallback(PayOrderManager owner, String channelId, Context context) {
		this.owner = owner;
		this.channelId = channelId;
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		dismissProgress();
		String result = (String) response.a;
		try {
			JSONObject json = new JSONObject(result);
			String url = json.optString("result", json.optString("content", ""));
			if ("0".equals(json.optString("code")) && url.length() > 0) {
				WebViewLauncher.open(context, url, channelId, null);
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
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
