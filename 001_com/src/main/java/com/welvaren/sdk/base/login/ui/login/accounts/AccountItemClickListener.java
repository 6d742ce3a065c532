/*
 * Handles a tap on a history row: the list is closed first, then the account stored in the row's
 * holder tag becomes the selection. A row without a tag only closes the list.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;

class AccountItemClickListener implements View.OnClickListener {
	
	final AccountHistoryView owner;
	
	AccountItemClickListener(AccountHistoryView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		AccountItemHolder tag = (AccountItemHolder) v.getTag();
		
		owner.hideAccountList();
		if (tag != null) {
			owner.setSelectedAccount(tag.account);
		}
	}

}
