package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.login.limit.LimitCallback;
import com.welvaren.sdk.base.login.limit.UserLimit;
import com.welvaren.utils.Ut;

/**
 * The restriction check after login. A warning or no restriction leaves the login as it is; a
 * forbidden account is logged out of the SDK (the stored auto-login is dropped).
 */
class LimitCheckCallback implements LimitCallback {
	final LoginManager owner;

	LimitCheckCallback(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onNormal() {
		Ut.base_i("43_userLimit", "user not limited");
	}

	@Override
	public void onWarm() {
		Ut.base_i("43_userLimit", "user warned");
	}

	@Override
	public void onLimit(UserLimit limit, String message) {
		Ut.base_i("43_userLimit", "user forbidden: " + message);
		owner.clearLoginState();
	}
}
