package com.welvaren.sdk.base.database;

/**
 * One row of the "dn" account table (OverseaAccountDao, AccountDataHelper). tu is the row's key
 * (the account name); rowId is the SQLite row id after a save.
 */
public class OverseaAccountRecord {
	public String tt;
	public String td;
	public String te;
	public String tg;
	public String tm;
	public String ta;
	public String tp;
	public String tu;
	public long rowId;
}
