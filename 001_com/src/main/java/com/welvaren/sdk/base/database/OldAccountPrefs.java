/*
 * Points DbPrefsStore at the "_old_account_" preferences file used by AccountDataHelper.
 */
package com.welvaren.sdk.base.database;

class OldAccountPrefs extends DbPrefsStore {

	@Override
	public String getPrefsName() {
		return "_old_account_";
	}

}
