package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.util.MessageUtil;

import org.json.JSONObject;

/**
 * The guest login's outcome: the account goes to onLoginResult like a password login and is kept
 * as the TMP_ACCOUNT_TYPE account; a failure shows the message and the login page.
 */
class TempUserListener implements OnTempUserLoginListener {
	final LoginManager owner;

	TempUserListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onLoginSuccess(JSONObject json) {
		if (owner.getAccountManager() != null) {
			owner.getAccountManager().setAccount(LoginInfo.fromJson(json), AccountStore.TMP_ACCOUNT_TYPE);
		}
		owner.onLoginResult(1000, json, null);
	}

	@Override
	public void onLoginFailed(String message, int code) {
		owner.hideLoading();
		MessageUtil.showToast(LoginManager.context, message);
		owner.showDialog();
		owner.showLoginPageFilled();
	}
}
