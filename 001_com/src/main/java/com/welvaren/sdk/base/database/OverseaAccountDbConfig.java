/*
 * Names the preference store where OverseaAccountDao keeps its database name and directory.
 */
package com.welvaren.sdk.base.database;

class OverseaAccountDbConfig extends DbPrefsStore {

	@Override
	public String getPrefsName() {
		return "_oversea_account_";
	}
}
