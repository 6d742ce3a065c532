/*
 * Turns the server's reply to a platform-coin spend into a toast and, on success, a message to the
 * caller's handler. It reads its context, progress dialog and trade info from the shared owner
 * object rather than holding copies. Both reply paths close the dialog before anything else runs,
 * so the toast is never left behind it.
 */
package com.welvaren.sdk.pay.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to pay/platmoney/pay_to_game. Code "0": the handler gets what 0 with the coins spent
 * (the trade's money) and a success toast; otherwise the reply's message is shown. The progress
 * dialog is closed either way.
 */
class PayToGameCallback extends RequestCallBack {
	final PlatPayManager owner;
	final Handler handler;

	PayToGameCallback(PlatPayManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		// Closing the dialog before parsing means a body that fails as JSON, and so lands in the
		// catch below, still leaves no spinner open.
		dismissProgress();
		String result = (String) response.result;
		try {
			JSONObject json = new JSONObject(result);
			if ("0".equals(json.optString("code"))) {
				Toast.makeText(owner.context, LocalizedStrings.get("充值成功"), Toast.LENGTH_SHORT).show();
				if (handler != null) {
					Message msg = new Message();
					msg.what = 0;
					// The amount sent to the handler is read from the owner's trade info when the
					// reply arrives, not taken from the reply body.
					msg.obj = owner.tradeInfo.money;
					handler.sendMessage(msg);
				}
			} else {
				// The message falls back from content to result to the localized failure text, so
				// a reply {code:"1", result:"x"} with no content toasts "x".
				String message = json.optString("content", json.optString("result", LocalizedStrings.get("充值失败")));
				Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception in the success branch, such as a non-JSON body, ends with the generic
			// failure text.
			Toast.makeText(owner.context, LocalizedStrings.get("充值失败"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A transport-level failure shows the HTTP layer's own message unchanged.
		dismissProgress();
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}

	private void dismissProgress() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
