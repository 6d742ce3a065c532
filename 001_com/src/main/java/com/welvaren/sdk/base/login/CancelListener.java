package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** "No" on the bound-account question: back to the login page as it was. */
class CancelListener implements DialogInterface.OnClickListener {
	final LoginManager owner;

	CancelListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
