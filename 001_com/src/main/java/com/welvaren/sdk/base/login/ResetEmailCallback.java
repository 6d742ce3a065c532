/*
 * Handles the reset-mail reply. The loading cover is hidden first on every path. A JSON code of 1
 * opens the "mail sent" page. Any other code shows the server's msg, or a fallback text, as a
 * toast.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/** The reply to the reset-mail request: code 1 shows the "mail sent" page, else the message. */
class ResetEmailCallback extends RequestCallBack {
	final LoginManager owner;

	ResetEmailCallback(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		owner.hideLoading();
		try {
			// A null responseInfo, a non-string result or text that is not JSON all throw here and
			// end in the generic toast below.
			JSONObject json = new JSONObject((String) responseInfo.result);
			// A missing code reads as 0, so it counts as a failure.
			if (json.optInt("code", 0) == 1) {
				owner.showResetEmail();
			} else {
				MessageUtil.showToast(LoginManager.context, json.optString("msg", LocalizedStrings.get("发送失败")));
			}
		} catch (Exception e) {
			MessageUtil.showToast(LoginManager.context, LocalizedStrings.get("发送失败"));
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.hideLoading();
		MessageUtil.showToast(LoginManager.context, LocalizedStrings.get("网络错误"));
	}
}
