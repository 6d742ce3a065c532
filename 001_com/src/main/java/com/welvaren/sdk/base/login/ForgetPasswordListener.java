package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** "Find password" on the wrong-password dialog: the forgot-password page. */
class ForgetPasswordListener implements DialogInterface.OnClickListener {
	final LoginManager owner;

	ForgetPasswordListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.showForgetPsd();
	}
}
