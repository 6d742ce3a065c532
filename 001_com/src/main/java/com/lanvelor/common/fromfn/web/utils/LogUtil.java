package com.lanvelor.common.fromfn.web.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log output of the web pages. init(context) turns it on when the host app is debuggable, so a
 * release build writes nothing.
 */
public class LogUtil {
	private static final String TAG = "WebPages";

	private static boolean enabled = false;

	public static void init(Context context) {
		if (context != null) {
			enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
	}

	public static void i(String msg) {
		if (enabled) {
			Log.i(TAG, "" + msg);
		}
	}
}
