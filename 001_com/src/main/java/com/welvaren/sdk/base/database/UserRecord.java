package com.welvaren.sdk.base.database;

/**
 * One row of the "ug" table (OverseaUserDao): account (td) and game (tg), with ts and tu.
 */
public class UserRecord {
	public String td;
	public String tu;
	public String tg;
	public String ts;
	public long rowId;
}
