/*
 * Handles the delete question's negative button by dismissing the dialog; it does not check which
 * button was pressed and changes no state in the owner.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.content.DialogInterface;

/** "Cancel" on the delete-account question: the account stays. */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteAccountClickListener owner;

	DeleteCancelListener(DeleteAccountClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
