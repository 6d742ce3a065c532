package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * The reply to auto_login (a stored account's autoStr). Code 1 logs the account in as the
 * PRIMARY account (action 1100); anything else forgets the autoStr and shows the login page. A
 * reply that comes after the player closed the auto-login panel is dropped.
 */
class CallbackAutoLogin extends RequestCallBack {
	final LoginManager owner;
	final boolean needShowAutoDialog;
	final LoginInfo account;

	CallbackAutoLogin(LoginManager owner, boolean needShowAutoDialog, LoginInfo account) {
		this.owner = owner;
		this.needShowAutoDialog = needShowAutoDialog;
		this.account = account;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		if (needShowAutoDialog && owner.autoDialogHidden) {
			return;
		}
		owner.hideLoading();
		String result = responseInfo == null ? null : (String) responseInfo.result;
		Ut.base_i("sdk log", "auto login response: " + result);
		try {
			JSONObject json = new JSONObject(result);
			if (json.optInt("code", 0) == LoginResponseCallback.CODE_SUCCESS) {
				owner.hideAutoLogin();
				owner.onLoginResult(1100, json, null);
			} else {
				owner.handleLoginError(account, needShowAutoDialog, json.optString("msg", owner.failMessage));
			}
		} catch (Exception e) {
			owner.handleLoginError(account, needShowAutoDialog, owner.failMessage);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (needShowAutoDialog && owner.autoDialogHidden) {
			return;
		}
		owner.hideLoading();
		owner.handleLoginError(account, needShowAutoDialog, LocalizedStrings.get("网络错误"));
	}
}
