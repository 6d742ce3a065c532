/*
 * Asks for confirmation before removing a history account, with the row's username in the message.
 * The confirm listener receives the row's holder.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.app.AlertDialog;
import android.view.View;

import com.welvaren.sdk.LocalizedStrings;

class DeleteAccountClickListener implements View.OnClickListener {
	final AccountHistoryView owner;
	
	DeleteAccountClickListener(AccountHistoryView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(final View v) {
		final AccountItemHolder tag = (AccountItemHolder) v.getTag();
		// The username is wrapped in the Unicode left-to-right override and pop marks (U+202D,
		// U+202C), so it keeps its stored order inside translated text.
		String msg = LocalizedStrings.get("确定删除用户") + "\u202d"
				+ tag.account.username + "\u202c?";
		new AlertDialog.Builder(owner.getHostContext()).setMessage(msg)
		.setPositiveButton(LocalizedStrings.get("确定"), new DeleteConfirmListener(this, tag))
		.setNegativeButton(LocalizedStrings.get("取消"),new DeleteCancelListener(this)).show();
	}
}
