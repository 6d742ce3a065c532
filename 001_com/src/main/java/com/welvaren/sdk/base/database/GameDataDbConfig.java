/*
 * Names the preference store where OverseaUserDao keeps its database name and directory.
 */
package com.welvaren.sdk.base.database;

class GameDataDbConfig extends DbPrefsStore {

	@Override
	public String getPrefsName() {
		return "_game_data_";
	}
}
