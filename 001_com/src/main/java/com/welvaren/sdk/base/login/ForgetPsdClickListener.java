package com.welvaren.sdk.base.login;

import android.view.View;

/** The back button of the forgot-password pages. */
class ForgetPsdClickListener implements View.OnClickListener {
	final LoginManager owner;

	ForgetPsdClickListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.goBack();
	}
}
