package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.login.callback.LoginListener;

/** The bind page's (RegisterView) events: back, and submit (checked by LoginSubmitter). */
class PhoneBindListener implements LoginListener {
	final LoginManager owner;

	PhoneBindListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onBack() {
		owner.goBack();
	}

	@Override
	public void onLogin(int loginType, String account, String password) {
		if (owner.phoneBindPresenter != null) {
			owner.phoneBindPresenter.submit(loginType, account, password);
		}
	}
}
