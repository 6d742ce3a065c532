package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * The reply to a login, register or provider sign-in request. The reply is a JSON object with
 * "code" and "msg"; code 1 carries the account's fields beside them and goes to onLoginResult
 * with the request's type. A wrong password shows the password dialog, 2003/2004 (bound to
 * Facebook/Google) offer that sign-in, anything else is shown as a toast.
 */
class LoginResponseCallback extends RequestCallBack {
	static final int CODE_SUCCESS = 1;
	static final int CODE_PASSWORD_ERROR = 2001;

	final LoginManager owner;
	final LoginRequest request;

	LoginResponseCallback(LoginManager owner, LoginRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		owner.hideLoading();
		String result = responseInfo == null ? null : (String) responseInfo.result;
		Ut.base_i("sdk log", "login response: " + result);
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (Exception e) {
			owner.showLoginError(0, owner.failMessage);
			return;
		}
		int code = json.optInt("code", 0);
		String msg = json.optString("msg", owner.failMessage);
		if (code == CODE_SUCCESS) {
			owner.onLoginResult(request.type, json, null);
		} else if (code == CODE_PASSWORD_ERROR) {
			owner.showPasswordError(msg);
		} else {
			owner.showLoginError(code, msg);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.hideLoading();
		Ut.base_e("sdk log", "login request failed: " + msg);
		owner.showLoginError(0, LocalizedStrings.get("网络错误"));
	}
}
