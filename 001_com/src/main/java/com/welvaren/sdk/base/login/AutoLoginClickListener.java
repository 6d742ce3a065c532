package com.welvaren.sdk.base.login;

import android.view.View;

/** Close on the auto-login panel: the auto-login is abandoned and the login page shown. */
class AutoLoginClickListener implements View.OnClickListener {
	final LoginManager owner;

	AutoLoginClickListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hideAutoLogin();
		owner.hideLoading();
		owner.showLoginPageFilled();
	}
}
