package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** When the login dialog closes, a page animation in progress no longer blocks the next one. */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final LoginManager owner;

	DialogDismissListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.animating = false;
	}
}
