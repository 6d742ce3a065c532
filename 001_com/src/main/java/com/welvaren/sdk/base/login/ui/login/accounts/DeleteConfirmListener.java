/*
 * On confirmation, asks the listener to delete the account with code 102, passing the account
 * under "deleteUser". It clears the username field if that field shows the account, records a
 * tracking event, and then reloads and redraws the list. The tracking and the reload happen even
 * when no listener is set.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.base.login.code.StatusCodes;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final DeleteAccountClickListener owner;
	final AccountItemHolder tag;

	DeleteConfirmListener(DeleteAccountClickListener owner,AccountItemHolder tag)
	{
		this.owner=owner;
		this.tag = tag;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.owner.listener != null) {
			SsjjHaiWaiParams data = new SsjjHaiWaiParams();
			data.addObj("deleteUser", tag.account);

			owner.owner.listener.dispatch(StatusCodes.getCodeZero(),
					StatusCodes.getCode102(), false, data);

			String playname = "" + owner.owner.loginPanel.inputField.getText().toString();
			// Compared as exact text, so the field is cleared only when it holds exactly this
			// username.
			if (playname.equals(tag.account.username)) {
				owner.owner.loginPanel.inputField.setText("");
			}
		}
		EventTracker.track(owner.owner.getHostContext(), "login_05",
				"login_del_user", "");
		
		// The list is fetched again and the adapter notified, so the rows and the arrow button
		// follow the stored accounts after the delete request.
		owner.owner.loadAccounts();
		owner.owner.refreshList();
		((BaseAdapter) owner.owner.accountList.getAdapter()).notifyDataSetChanged();
	}

}
