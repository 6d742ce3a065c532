/*
 * Stores per-account, per-game records in a SQLite table ug, keyed by the pair (td, tg). It
 * follows the same lifecycle as OverseaAccountDao. init derives and persists a file name and
 * directory, here through GameDataDbConfig, then creates the helper that getDatabase returns. Each
 * operation is a no-op when the database is null or the file is missing. save works as an upsert
 * on (td, tg).
 */
package com.welvaren.sdk.base.database;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.utils.common.file.FilePathUtils;
import com.welvaren.utils.Ut;

import java.io.File;

public class OverseaUserDao {

	/**
	 * Null until init sets them, and isDbFileReady builds its File from both.
	 */
	private static String dbName = null;
	private static String dbDir = null;
	private static UserDbHelper dbHelper = null;
	/**
	 * A separate preference store, so this database's name and path are saved apart from the
	 * account database's.
	 */
	private static DbPrefsStore dbConfig = new GameDataDbConfig();

	private static String deviceKey = null;

	public static void init(Context context) {
		if (dbHelper == null) {
			dbName = generateDbName(context);
			dbDir = resolveDbDir(context);
			dbHelper = new UserDbHelper(context, dbDir, dbName);
		}
	}

	/**
	 * Returns null, with a log line, if init hasn't run or opening fails.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase database = null;
		try {
			if(dbHelper==null) {
				Log.i("sdk","#ERROR 25842: not call init for db!");
			} else {
				database = dbHelper.getDatabase();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return database;
	}

	static void createTable(SQLiteDatabase db) {
		// Four text columns and no declared key. Only save keeps one row per (td, tg).
		db.execSQL("CREATE TABLE IF NOT EXISTS ug(td text,tg text,ts text,tu text)");
	}

	static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS ug");
	}

	/**
	 * Reads the cursor's current row. Returns null for a null or empty cursor, or if any read
	 * fails.
	 */
	public static UserRecord cursorToRecord(Cursor cursor) {
		if(cursor == null) {
			return null;
		} else if(cursor.getCount() == 0) {
			return null;
		} else {
			UserRecord record = null;
			try {
				record = new UserRecord();
				record.td = cursor.getString(cursor.getColumnIndex("td"));
				record.tu = cursor.getString(cursor.getColumnIndex("tu"));
				record.tg = cursor.getString(cursor.getColumnIndex("tg"));
				record.ts = cursor.getString(cursor.getColumnIndex("ts"));
			} catch(Exception e) {
				e.printStackTrace();
				record = null;
			}

			return record;
		}
	}

	public static ContentValues toContentValues(UserRecord userRecord) {
		ContentValues values = new ContentValues();
		values.put("tu", userRecord.tu);
		values.put("td", userRecord.td);
		values.put("tg", userRecord.tg);
		values.put("ts", userRecord.ts);
		return values;
	}

	/**
	 * Returns the first row matching both account and game, or null. Exceptions are printed and
	 * give null, and the finally block closes the cursor on every path.
	 */
	public static UserRecord queryByAccountAndGame(SQLiteDatabase db, String account, String tGame) {
		Cursor cursor = null;
		UserRecord ret = null;
		if(db != null) {
			String[] selectionArgs = new String[]{account, tGame};
			try {
				if(isDbFileReady()) {
					cursor = db.query("ug", null, "td=? and tg=?", selectionArgs, null, null, null);
					if(cursor != null) {
						if(cursor.moveToFirst()) {
							ret = cursorToRecord(cursor);
						}
						cursor.close();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
			}

		}
		return ret;
	}

	/**
	 * The lookup runs before the file check. With exactly one match the row is updated in place
	 * and keeps its rowid. With several, all are deleted and one fresh row is inserted; with none,
	 * or a null cursor, the record is simply inserted. rowId is set only on insert. For example,
	 * two rows for (a, g) become one.
	 */
	public static void save(SQLiteDatabase db, UserRecord rec) {
		if(db != null && rec != null) {
			String[] selectionArgs = new String[]{rec.td, rec.tg};
			Cursor cursor = db.query("ug", null, "td=? and tg=?", selectionArgs, null, null, null);
			try {
			if(isDbFileReady()) {
				int updated;
				if(cursor != null) {
					if(cursor.getCount() > 1) {
						deleteByAccountAndGame(db, rec.td, rec.tg);
						updated = 0;
					} else if(cursor.moveToFirst()) {
						db.update("ug", toContentValues(rec), "td=? and tg=?", selectionArgs);
						updated = 1;
					} else {
						updated = 0;
					}

					cursor.close();
				} else {
					updated = 0;
				}

				if(updated == 0) {
					rec.rowId = db.insert("ug", null, toContentValues(rec));
				}
			}
			} finally {
				closeCursor(cursor);
			}
		}
	}

	/**
	 * Removes every row for the pair.
	 */
	public static void deleteByAccountAndGame(SQLiteDatabase sqLiteDatabase, String account, String tGame) {
		if(sqLiteDatabase != null) {
			String[] selectionArgs = new String[]{account, tGame};
			if(isDbFileReady()) {
				sqLiteDatabase.delete("ug", "td=? and tg=?", selectionArgs);
			}
		}
	}

	/**
	 * Same scheme as OverseaAccountDao.generateDbName, but salted with "osg" instead of "8c", and
	 * the result isn't logged.
	 */
	private static String generateDbName(Context context) {
		String name = dbConfig.getDbName(context);
		if(TextUtils.isEmpty(name)) {
			name = "" + Ut.md5(getDeviceKey(context) + "osg");
			name = name.length() > 25 ? name.substring(name.length()-25) : name;
			name = name + ".0";
			dbConfig.setDbName(context, name);
		}

		return name;
	}

	/**
	 * Same choice of directory as OverseaAccountDao.resolveDbDir, saved to this class's own store.
	 */
	private static String resolveDbDir(Context context) {
		String subDir = "/welvaren/bin/" + WelvarenSDK.mRegion + "/";
		String path = dbConfig.getDbPath(context);
		if(TextUtils.isEmpty(path)) {
			if(Ut.needRequestPermission(context)) {
				if(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
					if(Environment.getExternalStorageState().equals("mounted")) {
						path = FilePathUtils.getExternalStoragePath(context);
					} else {
						path = "/data/data/" + context.getPackageName() + "/";
					}
				} else {
					path = context.getFilesDir().getAbsolutePath();
				}
			} else {
				if(Environment.getExternalStorageState().equals("mounted")) {
					path = FilePathUtils.getExternalStoragePath(context);
				} else {
					path = "/data/data/" + context.getPackageName() + "/";
				}
			}

			path = path + subDir;
			File dir = new File(path);
			if(!dir.exists()) {
				dir.mkdirs();
			}

			dbConfig.setDbPath(context, path);
		}

		return path;
	}

	/**
	 * Unlike OverseaAccountDao.getDeviceKey, this always uses the device id and ignores the
	 * restriction flag, so the two cached keys can differ.
	 */
	public static String getDeviceKey(Context context) {
		if(deviceKey == null) {
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
			String size = deviceInfo.screenWidth > deviceInfo.screenHeight ? deviceInfo.screenWidth + "*" + deviceInfo.screenHeight : deviceInfo.screenHeight + "*" + deviceInfo.screenWidth;
			String base = deviceInfo.did + size;

			deviceKey = "" + Ut.md5(base + Build.MODEL);
			if(deviceKey.length() < 3) {
				deviceKey = "   ";
			}
		}

		return deviceKey;
	}

	public static String getDbName() {
		return dbName;
	}

	public static String getDbDir() {
		return dbDir;
	}

	/**
	 * Logs without the path, unlike the account DAO's check.
	 */
	private static boolean isDbFileReady() {
		boolean exists = new File(getDbDir(), getDbName()).exists();
		if(!exists) {
			Ut.base_e(" over Seas User sd卡db文件不存在");
		}

		return exists;
	}

	/**
	 * Null-safe close used in the finally blocks.
	 */
	private static void closeCursor(Cursor cursor) {
		if(cursor != null) {
			cursor.close();
		}
	}
}
