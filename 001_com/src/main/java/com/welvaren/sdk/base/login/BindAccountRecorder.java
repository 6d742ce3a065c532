package com.welvaren.sdk.base.login;

import android.content.Context;

/** Remembers, per account name, when a temporary account was bound to it. */
public class BindAccountRecorder {
	private static final String PREFS_NAME = "bind_account_record";
	private final Context context;

	public BindAccountRecorder(Context context) {
		this.context = context;
	}

	public void record(String username) {
		if (context == null || username == null) {
			return;
		}
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putLong(username, System.currentTimeMillis()).apply();
	}
}
