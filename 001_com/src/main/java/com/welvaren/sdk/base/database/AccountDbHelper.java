package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** Opens (and creates) the account database file name in folder dir, with its "dn" table. */
public class AccountDbHelper extends SQLiteOpenHelper {

	public AccountDbHelper(Context context, String dir, String name) {
		super(context, new File(dir, name).getAbsolutePath(), null, 1);
	}

	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		OverseaAccountDao.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
