/*
 * Dismisses the alert it is attached to and does nothing more.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** "Close" on the alert. */
class CloseListener implements DialogInterface.OnClickListener {
	final LoginManager owner;

	CloseListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
