/*
 * Keeps one static SQLite helper for a table named dn with eight text columns. The database file
 * name and directory are chosen once and then remembered in shared preferences through an
 * OldAccountPrefs store. init must run before getDatabase; it builds the name, then the path, then
 * the AccountDbHelper. Until init has run, getDatabase logs an error and returns null. The file
 * name is derived from an MD5 of a device key built from DeviceInfo's did, the screen resolution
 * and Build.MODEL. queryAll and deleteRow first check that the file exists at the recorded path,
 * and readEntry maps the cursor's current row to an OverseaAccountRecord.
 */
package com.welvaren.sdk.base.database;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.welvaren.sdk.MetaDataReader;
import com.welvaren.utils.common.file.FilePathUtils;
import com.welvaren.utils.Ut;

import java.io.File;
import java.util.ArrayList;

/**
 * @note 海外帐号 获取 帮助类
 */
public class AccountDataHelper {

	/**
	 * Set only by init and read back through getDbName and getDbPath, which dbFileExists uses to
	 * locate the file; both stay null until init runs.
	 */
	private static String dbName = null;
	private static String dbPath = null;
	/**
	 * A non-null helper marks init as done, so later init calls change nothing, even if given a
	 * different context.
	 */
	private static AccountDbHelper helper = null;
	/**
	 * Backs the saved database name and path with the "_old_account_" preferences file.
	 */
	private static DbPrefsStore prefStore = new OldAccountPrefs();
	
	/**
	 * Cached hash computed on the first getDeviceKey call and reused for the rest of the process.
	 */
	private static String deviceKey = null;

	public static void init(Context context){
		if(helper==null){
			dbName = loadDbName(context);
			dbPath = loadDbPath(context);
			helper = new AccountDbHelper(context
					, dbPath
					, dbName);
		}
	}

	public static SQLiteDatabase getDatabase(){
		SQLiteDatabase db = null;
		try {
			if (helper == null) {
				Log.i("sdk", "#ERROR 25842: not call init for db!");
			} else {
				db = helper.getDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	private static String loadDbName(Context context) {
		// A saved name always wins, so a later change in the device key does not rename an
		// existing database.
		String dbName = prefStore.getDbName(context);
		if (TextUtils.isEmpty(dbName)) {
			// If the hash text is 32 characters long, only its last 25 are kept and ".0" is
			// appended, giving a 27-character name; shorter hashes are kept whole.
			dbName = "" + Ut.md5(getDeviceKey(context) + "8c");
			if (dbName.length() > 25) {
				dbName = dbName.substring(dbName.length() - 25);
			}
			dbName = dbName + ".0";
			// setDbName uses commit, so the name is written before this method returns.
			prefStore.setDbName(context, dbName);
		}
		return dbName;
	}
	/**
	 * 数据库目录创建
	 * */
	private static String loadDbPath(Context context){
		String dbPath = prefStore.getDbPath(context);
		if (TextUtils.isEmpty(dbPath)) {
			// If a permission check is needed and WRITE_EXTERNAL_STORAGE is not granted, the app
			// files dir is used. Otherwise external storage is used when it is mounted, else
			// /data/data/<package>/.
			if (Ut.needRequestPermission(context)) {
				if(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						dbPath = FilePathUtils.getExternalStoragePath(context);
					} else {
						dbPath = "/data/data/" + context.getPackageName() + "/";
					}
				} else {
					dbPath = context.getFilesDir().getAbsolutePath();
				}
			} else {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					dbPath = FilePathUtils.getExternalStoragePath(context);
				} else {
					dbPath = "/data/data/" + context.getPackageName() + "/";
				}
			}
			// The leading slash joins this suffix to the files-dir base, which has no trailing
			// separator.
			dbPath += "/welvaren/bin/";
			File file = new File(dbPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The path is saved after the directories are requested, so later launches reuse it
			// without checking storage state or permission again.
			prefStore.setDbPath(context, dbPath);
			Ut.base_i("AccountDataHelper db path :" + dbPath);
		}
		return dbPath;
	}

	private static void createTable(SQLiteDatabase db) {
		// Column names match the ones readEntry reads by name.
		String sql = "CREATE TABLE IF NOT EXISTS dn" +
				"(tt text,td text,te text,tg text,tm text,ta text,tp text,tu text)";
		db.execSQL(sql);
	}
	
	static void dropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS dn";
		db.execSQL(sql);
	}

	public static OverseaAccountRecord readEntry(Cursor cursor){		
		// Does not move the cursor; the caller must position it on a row, as queryAll does with
		// moveToNext.
		if(cursor==null || cursor.getCount()==0){
			return null;
		}
		
		OverseaAccountRecord record = null;
		try {
			record = new OverseaAccountRecord();
			//读取每一列
			{
				// A missing column gives index -1, and getString then throws; the catch below
				// turns that into a null record instead of a partly filled one.
				int pos = cursor.getColumnIndex("tt");
				record.tt = cursor.getString(pos);
				pos = cursor.getColumnIndex("td");
				record.td = cursor.getString(pos);
				pos = cursor.getColumnIndex("te");
				record.te = cursor.getString(pos);
				pos = cursor.getColumnIndex("tg");
				record.tg = cursor.getString(pos);
				pos = cursor.getColumnIndex("tm");
				record.tm = cursor.getString(pos);
				pos = cursor.getColumnIndex("ta");
				record.ta = cursor.getString(pos);
				pos = cursor.getColumnIndex("tp");
				record.tp = cursor.getString(pos);
				pos = cursor.getColumnIndex("tu");
				record.tu = cursor.getString(pos);
			} 
		} catch (Exception e) {
			e.printStackTrace();
			record = null;
		}

		return record;
	}
	
	public static ArrayList queryAll(SQLiteDatabase db){
		ArrayList list = new ArrayList();
		// Returns an empty list both when there is no database and when no file exists at the
		// recorded path.
		if(db==null || !dbFileExists()){
			return list;
		}
		
		// rowid is selected too, but readEntry does not copy it into the record.
		String sql = "select rowid, * from dn";
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor!=null){
			while(cursor.moveToNext()){
				OverseaAccountRecord record = readEntry(cursor);
				if(record!=null){
					list.add(record);
				}
			}
			cursor.close();
		}
		
		return list;
	}
	
	public static String getDbName(){
		return dbName;
	}
	
	public static String getDbPath(){
		return dbPath;
	}
	
	private static boolean dbFileExists(){
		java.io.File file = new java.io.File(AccountDataHelper.getDbPath(), AccountDataHelper.getDbName());
		if(file.exists()){
			return true;
		}else{
			Ut.base_e(" over Seas DataHelper db文件不存在:"+file.getAbsolutePath());
			return false;
		}
	}
	/**
	 * 删除指定的对象
	 * */
	public static void deleteRow(SQLiteDatabase db, String rowid){
		if(db==null){
			return;
		}
		// The row id is bound as a query argument rather than pasted into the clause.
		String whereClause = "rowid=?";
		String[] whereArgs = {rowid};
		// When the file is missing the delete is skipped without any signal to the caller.
		if(dbFileExists()){
			db.delete("dn", whereClause, whereArgs);
		}
	}

	public static String getDeviceKey(Context context){
		if(deviceKey==null){
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
			//手机分辨率
			String resolution = "";
			// The larger dimension always comes first, so both orientations give the same text;
			// for example 1080 by 2340 becomes "2340*1080".
			if (deviceInfo.screenHeight > deviceInfo.screenWidth) {
				resolution = deviceInfo.screenHeight + "*" + deviceInfo.screenWidth;
			} else {
				resolution = deviceInfo.screenWidth + "*" + deviceInfo.screenHeight;
			}
			
			String str = "";
			// When device ids are restricted, a fixed all-zero string takes the place of the did,
			// so the key depends only on resolution and model.
			if(MetaDataReader.isDeviceIdRestricted(context)){
				str =  "0000000000000" + resolution;
			} else {
				str = deviceInfo.did + resolution;
			}
			
			str = str + Build.MODEL;
			
			deviceKey = "" + Ut.md5(str);
			
			// A hash shorter than three characters is replaced with three spaces.
			if(deviceKey.length()<3){
				deviceKey = "   ";
			}
		}
		return deviceKey;
	}
	
	
}
