package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to a MOL order (pay/gmol/pay).
 * Reply {code:"0", result (or content): the pay page's URL} opens that page;
 * any other reply shows its message. The progress dialog is closed either way.
 */
class MolPayCallback extends RequestCallBack {
	final MolPayHandler owner;

	MolPayCallback(MolPayHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		dismissProgress();
		String result = (String) response.a;
		Context context = owner.context;
		try {
			JSONObject json = new JSONObject(result);
			String url = json.optString("result", json.optString("content", ""));
			if ("0".equals(json.optString("code")) && url.length() > 0) {
				WebViewLauncher.open(context, url, "MOLPay", null);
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
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}

	private void dismissProgress() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
