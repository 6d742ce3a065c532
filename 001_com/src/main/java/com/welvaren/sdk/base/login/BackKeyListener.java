package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the login dialog: ignored while loading; otherwise back to the previous page, and on
 * the first page the login is cancelled (the dialog closes, the game hears onCancel).
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final LoginManager owner;

	BackKeyListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() != KeyEvent.ACTION_UP) {
			return true;
		}
		if (owner.isLoading()) {
			return true;
		}
		if (!owner.goBack()) {
			owner.dismissDialog();
			if (owner.loginListener != null) {
				owner.loginListener.onCancel();
			}
		}
		return true;
	}
}
