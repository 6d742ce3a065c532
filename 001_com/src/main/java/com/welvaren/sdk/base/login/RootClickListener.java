package com.welvaren.sdk.base.login;

import android.view.View;

/** A tap beside the pages hides the keyboard (and the account list). */
class RootClickListener implements View.OnClickListener {
	final LoginManager owner;

	RootClickListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hideCurrentKeyboard();
	}
}
