/*
 * Each click opens or closes the dropdown, using the list layout's visibility as the state.
 * Opening reloads the accounts, and closing restores the down-arrow icon.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;

class ToggleListClickListener implements View.OnClickListener {
	
	final AccountHistoryView owner;
	
	ToggleListClickListener(AccountHistoryView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.isAccountListShown())
			owner.hideAccountList();
		else
			owner.showAccountList();
	}

}
