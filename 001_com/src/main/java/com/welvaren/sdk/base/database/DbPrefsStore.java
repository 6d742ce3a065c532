/*
 * A base class for a small SharedPreferences store that holds a database path and name under fixed
 * keys; each subclass picks the file through getPrefsName. The getters return null when nothing is
 * saved. The setters ignore null or empty values, so they never clear a stored entry. setDbPath
 * writes asynchronously with apply, while setDbName writes synchronously with commit.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class DbPrefsStore {

	public abstract String getPrefsName();

	public String getDbPath(Context context){
		SharedPreferences p = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		return p.getString("_db_path_", null);
	}

	public void setDbPath(Context context, String path){
		if (TextUtils.isEmpty(path)) {
			return;
		}
		SharedPreferences p = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString("_db_path_", path);
		e.apply();
	}

	public String getDbName(Context context){
		SharedPreferences p = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		return p.getString("_db_name_", null);
	}

	public void setDbName(Context context, String n){
		if (TextUtils.isEmpty(n)) {
			return;
		}
		SharedPreferences p = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString("_db_name_", n);
		e.commit();
	}

}
