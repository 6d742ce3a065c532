package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** "Try again" on the wrong-password dialog: back to the login page to type it again. */
class RetryListener implements DialogInterface.OnClickListener {
	final LoginManager owner;

	RetryListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
