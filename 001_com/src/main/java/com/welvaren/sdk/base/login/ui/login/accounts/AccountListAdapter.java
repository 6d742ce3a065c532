/*
 * Shows the owner's current `accounts` list as rows. It reuses recycled views through their
 * AccountItemHolder tag and binds each row to the account at its position.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.base.database.LoginInfo;

public class AccountListAdapter extends BaseAdapter {
	
	final AccountHistoryView owner;
	
	protected AccountListAdapter(AccountHistoryView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// With no list loaded, no rows are reported.
		return owner.accounts == null ? 0 : owner.accounts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the account. Listeners get a row's account from its
		// holder instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AccountItemHolder holder;
		if (view == null) {
			holder = new AccountItemHolder(owner,owner.accountList.getContext());
			view = holder.container;
			view.setTag(holder);
		} else {
			holder = (AccountItemHolder) view.getTag();
		}

		// Cleared first so that a recycled row never keeps its previous account when its position
		// is past the end of the current list.
		holder.account = null;
		if (owner.accounts != null && position < owner.accounts.size()) {
			LoginInfo account = (LoginInfo) owner.accounts.get(position);
			holder.nameView.setText(account.username);
			holder.account = account;
		}
		return view;
	}

}
