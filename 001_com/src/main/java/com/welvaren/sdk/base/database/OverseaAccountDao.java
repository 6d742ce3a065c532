/*
 * Stores account records in a SQLite table dn through static methods that share one helper. init
 * must run first. It derives a database file name from a device fingerprint, picks a storage
 * directory, and persists both through OverseaAccountDbConfig so later launches reuse them; then
 * it builds the helper that getDatabase returns. Every query and write takes the database as a
 * parameter. Each one does nothing beyond a log line, or returns null or an empty list, when that
 * database is null or the file dbDir/dbName is missing. Rows are replaced and deleted by the tu
 * column, and queryByAccount looks them up by td.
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

import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.utils.common.file.FilePathUtils;
import com.welvaren.utils.Ut;

import java.io.File;
import java.util.ArrayList;

public class OverseaAccountDao {

	/**
	 * Both stay null until init runs, and isDbFileReady needs them set.
	 */
	private static String dbName = null;
	private static String dbDir = null;
	/**
	 * Created once by init. The null check there makes any later init call a no-op, even with a
	 * different Context.
	 */
	private static AccountDbHelper dbHelper = null;
	private static DbPrefsStore dbConfig = new OverseaAccountDbConfig();

	/**
	 * Cached after the first getDeviceKey call for the life of the process.
	 */
	private static String deviceKey = null;

	/**
	 * The name is resolved before the directory. Both are stored in dbConfig on first use, so
	 * later runs read the saved values rather than recomputing them.
	 */
	public static void init(Context context) {
		if (dbHelper == null) {
			dbName = generateDbName(context);
			dbDir = resolveDbDir(context);
			dbHelper = new AccountDbHelper(context, dbDir, dbName);
		}
	}

	/**
	 * Returns null, with a log line, if init hasn't run or the helper throws. Every DAO method
	 * here treats a null database as a no-op.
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

	/**
	 * A stored name wins. Otherwise the name is Ut.md5 of the device key plus "8c", cut to its
	 * last 25 characters when longer, plus ".0"; a 32-character digest therefore gives a
	 * 27-character name. Saving it keeps the file name stable even if the device key later
	 * changes.
	 */
	public static String generateDbName(Context context) {
		String name = dbConfig.getDbName(context);
		if(TextUtils.isEmpty(name)) {
			name = "" + Ut.md5(OverseaAccountDao.getDeviceKey(
					context) + "8c");
			name = name.length() > 25 ? name.substring(name.length()-25) : name;
			name = name + ".0";
			Ut.base_i("oversea account db 名称为："+name);
			dbConfig.setDbName(context, name);
		}

		return name;
	}

	/**
	 * A stored path wins. Otherwise, when Ut.needRequestPermission is true and
	 * WRITE_EXTERNAL_STORAGE isn't granted (0 is PERMISSION_GRANTED), the app's internal files
	 * directory is used. In every other case external storage is used if it is mounted, else
	 * /data/data/<package>/. The region subdirectory is then appended and created and the full
	 * path saved, so WelvarenSDK.mRegion is read only on the first resolution.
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

			Ut.base_i("overSeasAccount db存储的路径为："+path);
			dbConfig.setDbPath(context, path);
		}

		return path;
	}

	/**
	 * Eight text columns and no declared key, so SQLite's implicit rowid identifies rows. IF NOT
	 * EXISTS makes repeated calls harmless.
	 */
	static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS dn(tt text,td text,te text,tg text,tm text,ta text,tp text,tu text)");
	}

	static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS dn");
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must position it first. Returns
	 * null for a null or empty cursor, or if any read fails; for example, a column missing from
	 * the result gives index -1 and getString throws.
	 */
	public static OverseaAccountRecord cursorToRecord(Cursor cursor) {
		if(cursor == null) {
			return null;
		} else if(cursor.getCount() == 0) {
			return null;
		} else {
			OverseaAccountRecord record = null;
			try {
				record = new OverseaAccountRecord();
				record.tt = cursor.getString(cursor.getColumnIndex("tt"));
				record.td = cursor.getString(cursor.getColumnIndex("td"));
				record.te = cursor.getString(cursor.getColumnIndex("te"));
				record.tg = cursor.getString(cursor.getColumnIndex("tg"));
				record.tm = cursor.getString(cursor.getColumnIndex("tm"));
				record.ta = cursor.getString(cursor.getColumnIndex("ta"));
				record.tp = cursor.getString(cursor.getColumnIndex("tp"));
				record.tu = cursor.getString(cursor.getColumnIndex("tu"));
			} catch(Exception e) {
				e.printStackTrace();
				record = null;
			}

			return record;
		}
	}

	/**
	 * rowId isn't included, so an insert lets SQLite assign a new rowid.
	 */
	public static ContentValues toContentValues(OverseaAccountRecord accountRecord) {
		ContentValues cV = new ContentValues();
		cV.put("tu", accountRecord.tu);
		cV.put("tt", accountRecord.tt);
		cV.put("td", accountRecord.td);
		cV.put("te", accountRecord.te);
		cV.put("tg", accountRecord.tg);
		cV.put("tp", accountRecord.tp);
		cV.put("tm", accountRecord.tm);
		cV.put("ta", accountRecord.ta);
		return cV;
	}

	/**
	 * Returns an empty list when the database is null or the file is missing. The rowid column is
	 * selected, but cursorToRecord doesn't read it. Rows that fail to convert are skipped.
	 */
	public static ArrayList queryAll(SQLiteDatabase sqLiteDatabase) {
		ArrayList arrayList = new ArrayList();
		if(sqLiteDatabase != null && isDbFileReady()) {
			Cursor cursor = sqLiteDatabase.rawQuery("select rowid, * from dn",((String[])null));

			if(cursor != null) {
				while(cursor.moveToNext()) {
					OverseaAccountRecord record = OverseaAccountDao.cursorToRecord(cursor);
					if(record != null) {
						arrayList.add(record);
					}
				}

				cursor.close();
			}
		}

		return arrayList;
	}

	/**
	 * Returns the first row whose tu equals accountName, or null when none matches or the database
	 * is unavailable.
	 */
	public static OverseaAccountRecord queryByKey(SQLiteDatabase db, String accountName) {
		OverseaAccountRecord accountRecord = null;
		Cursor cursor = null;
		if(db != null) {
			String[] senderID = new String[]{accountName};
			if(isDbFileReady()) {
				cursor = db.query("dn", null, "tu=?", senderID, null, null, null);
				if(cursor != null) {
					if(cursor.moveToFirst()) {
						accountRecord = OverseaAccountDao.cursorToRecord(cursor);
					}
					cursor.close();
				}
			}
		}

		return accountRecord;
	}
	/**
	 * Same as queryByKey, but matched on td.
	 */
	public static OverseaAccountRecord queryByAccount(SQLiteDatabase sqLiteDatabase, String accountName) {
		OverseaAccountRecord pushRecord = null;
		Cursor cursor = null;
		if(sqLiteDatabase != null) {
			String[] arrayOfStr = {accountName};
			if(isDbFileReady()) {
				cursor = sqLiteDatabase.query("dn", null, "td=?", arrayOfStr, null, null, null);
				if(cursor != null) {
					if(cursor.moveToFirst()) {
						pushRecord = OverseaAccountDao.cursorToRecord(cursor);
					}

					cursor.close();
				}
			}
		}

		return pushRecord;
	}

	/**
	 * Replaces by tu. All existing rows with that tu are deleted and then the record is inserted,
	 * so it gets a new rowid rather than keeping the old one. rowId receives insert's result,
	 * which SQLiteDatabase sets to -1 on failure. The insert runs even when the lookup cursor is
	 * null.
	 */
	public static void save(SQLiteDatabase sqLiteDatabase, OverseaAccountRecord record) {
		if(sqLiteDatabase != null && record != null) {
			String[] selectionArgs = new String[]{record.tu};
			Cursor cursor = null;
			if(isDbFileReady()) {
				cursor = sqLiteDatabase.query("dn", null, "tu=?", selectionArgs, null, null, null);
				if(cursor != null) {
					if (cursor.getCount() >= 1) {
						OverseaAccountDao.deleteByKey(sqLiteDatabase, record.tu);
					}
					cursor.close();
				}
				record.rowId = sqLiteDatabase.insert("dn", null, OverseaAccountDao.toContentValues(record));
			}
		}
	}

	/**
	 * Removes the row with this rowid, as set on the record by save's insert.
	 */
	public static void deleteById(SQLiteDatabase sqLiteDatabase, String rowId) {
		if(sqLiteDatabase != null) {
			String[] selectionArgs = new String[]{rowId};
			if(isDbFileReady()) {
				sqLiteDatabase.delete("dn", "rowid=?", selectionArgs);
			}
		}
	}

	/**
	 * Removes every row whose tu matches, not just the first.
	 */
	public static void deleteByKey(SQLiteDatabase sqLiteDatabase, String key) {
		if(sqLiteDatabase != null) {
			String[] selectionArgs = new String[]{key};
			if(isDbFileReady()) {
				sqLiteDatabase.delete("dn", "tu=?", selectionArgs);
			}
		}
	}

	/**
	 * Builds the screen size with the larger dimension first, so orientation doesn't matter:
	 * 1080x2340 in either orientation gives "2340*1080". The size is prefixed by the device id, or
	 * by a fixed string of zeros when MetaDataReader.isDeviceIdRestricted is true. Build.MODEL is
	 * then appended and the result hashed with Ut.md5. A hash shorter than 3 characters is
	 * replaced by three spaces. This cache is separate from OverseaUserDao's.
	 */
	public static String getDeviceKey(Context context) {
		if(deviceKey == null) {
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
			String size = deviceInfo.screenWidth > deviceInfo.screenHeight ? deviceInfo.screenWidth + "*" + deviceInfo.screenHeight : deviceInfo.screenHeight + "*" + deviceInfo.screenWidth;
			String base = MetaDataReader.isDeviceIdRestricted(context) ? "0000000000000" + size : deviceInfo.did + size;

			deviceKey = "" + Ut.md5(base + Build.MODEL);
			if(deviceKey.length() < 3) {
				deviceKey = "   ";
			}
		}

		return deviceKey;
	}

	/**
	 * Every DAO operation checks this first. A missing file is logged with its path, and the
	 * operation returns without touching the database.
	 */
	private static boolean isDbFileReady() {
		File file = new File(getDbDir(), getDbName());
		boolean exists = file.exists();
		boolean ready = false;
		if(exists) {
			ready = true;
		} else {
			Ut.base_e(" over Seas Account sd卡db文件不存在"+file.getAbsolutePath());
		}

		return ready;
	}
	/**
	 * null until init.
	 */
	public static String getDbName() {
		return dbName;
	}

	public static String getDbDir() {
		return dbDir;
	}

}
