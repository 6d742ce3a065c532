package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;

/** A tap on the cover around the open account list closes the list. */
class DismissClickListener implements View.OnClickListener {
	final AccountHistoryView owner;

	DismissClickListener(AccountHistoryView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hideAccountList();
	}
}
