package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.AccountDataHelper;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.database.OverseaAccountDao;
import com.welvaren.sdk.base.database.OverseaAccountRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The accounts remembered on this device. Every account that logged in is a row of the account
 * database (OverseaAccountDao, keyed by user name, oldest first); the slots PRIMARY and SECONDARY
 * name the account that logged in last (for auto-login), TMP_ACCOUNT_TYPE the guest account. The
 * slots are kept in preferences.
 */
public class AccountStore {

	public static final int PRIMARY = 1;
	public static final int SECONDARY = 2;
	public static final int TMP_ACCOUNT_TYPE = 3;

	private static final String PREFS_NAME = "_account_store_";

	private final Context context;

	public AccountStore(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The account in a slot, or null when the slot is empty. */
	public LoginInfo getAccount(int slot) {
		String json = prefs().getString("slot_" + slot, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return LoginInfo.fromJson(new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	/** Puts an account in a slot; null empties it. */
	public void setAccount(LoginInfo info, int slot) {
		SharedPreferences.Editor editor = prefs().edit();
		if (info == null) {
			editor.remove("slot_" + slot);
		} else {
			editor.putString("slot_" + slot, info.toJson().toString());
		}
		editor.apply();
	}

	/** Remembers the account (a later save of the same name replaces it and moves it last). */
	public void saveAccount(LoginInfo info) {
		if (info == null || TextUtils.isEmpty(info.username)) {
			return;
		}
		OverseaAccountDao.save(OverseaAccountDao.getDatabase(), toRecord(info));
	}

	/** Keeps the account in the list but drops its auto-login string. */
	public void updateAccount(LoginInfo info) {
		if (info == null || TextUtils.isEmpty(info.username)) {
			return;
		}
		LoginInfo copy = LoginInfo.fromJson(info.toJson());
		copy.autoStr = "";
		saveAccount(copy);
	}

	/** Forgets the account: its row and any slot holding it. */
	public void removeAccount(LoginInfo info) {
		if (info == null) {
			return;
		}
		int[] slots = {PRIMARY, SECONDARY};
		for (int slot : slots) {
			LoginInfo inSlot = getAccount(slot);
			if (inSlot != null && info.username != null && info.username.equals(inSlot.username)) {
				setAccount(null, slot);
			}
		}
		removeByName(info.username);
	}

	public void removeByName(String username) {
		if (TextUtils.isEmpty(username)) {
			return;
		}
		OverseaAccountDao.deleteByKey(OverseaAccountDao.getDatabase(), username);
	}

	/** All remembered accounts, oldest first. */
	public ArrayList loadAll() {
		ArrayList list = new ArrayList();
		ArrayList records = OverseaAccountDao.queryAll(OverseaAccountDao.getDatabase());
		for (Object record : records) {
			LoginInfo info = fromRecord((OverseaAccountRecord) record);
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}

	public LoginInfo[] getAllAccounts() {
		ArrayList list = loadAll();
		return (LoginInfo[]) list.toArray(new LoginInfo[list.size()]);
	}

	/** Opens (creating when missing) the account database. */
	public void prepareStorage() {
		OverseaAccountDao.getDatabase();
	}

	/**
	 * Storage has just been granted: the accounts of the older database (AccountDataHelper) that
	 * are not yet in the account database are copied over, then the database is opened.
	 */
	public void grantStorage() {
		SQLiteDatabase db = OverseaAccountDao.getDatabase();
		ArrayList oldRecords = AccountDataHelper.queryAll(AccountDataHelper.getDatabase());
		for (Object o : oldRecords) {
			OverseaAccountRecord record = (OverseaAccountRecord) o;
			if (record.tu != null && OverseaAccountDao.queryByKey(db, record.tu) == null) {
				OverseaAccountDao.save(db, record);
			}
		}
	}

	/** The account named username in list (of LoginInfo), or null. */
	public static LoginInfo findAccount(ArrayList list, String username) {
		if (list == null || username == null) {
			return null;
		}
		for (Object o : list) {
			LoginInfo info = (LoginInfo) o;
			if (info != null && username.equals(info.username)) {
				return info;
			}
		}
		return null;
	}

	private static OverseaAccountRecord toRecord(LoginInfo info) {
		OverseaAccountRecord record = new OverseaAccountRecord();
		record.tu = info.username;
		record.td = info.suid;
		record.ta = info.autoStr;
		record.tt = info.timestamp;
		record.te = info.expiresIn;
		record.tm = info.tmpAccount;
		record.tg = WelvarenSDK.mClientId;
		record.tp = info.toJson().toString();
		return record;
	}

	private static LoginInfo fromRecord(OverseaAccountRecord record) {
		if (record == null || TextUtils.isEmpty(record.tu)) {
			return null;
		}
		LoginInfo info;
		try {
			info = TextUtils.isEmpty(record.tp) ? new LoginInfo() : LoginInfo.fromJson(new JSONObject(record.tp));
		} catch (Exception e) {
			info = new LoginInfo();
		}
		info.username = record.tu;
		info.suid = record.td == null ? "" : record.td;
		info.autoStr = record.ta == null ? "" : record.ta;
		info.timestamp = record.tt == null ? "" : record.tt;
		return info;
	}
}
