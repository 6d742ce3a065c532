package com.welvaren.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import android.util.Log;

/**
 * Trace of the SDK's steps (pay steps 0001-0005, 1001-1004, login/register clicks). Each step is
 * logged; a step marked to keep is also appended to a trace kept on the device, which the
 * debug message dialog shows (getData) and clears (clearData).
 */
public class EventTracker {
	private static final String TAG = "EventTracker";
	private static final String PREFS = "sdk_event_tracker";
	private static final String KEY_DATA = "data";
	/** the kept trace is cut to its last part beyond this many characters */
	private static final int MAX_LENGTH = 20000;

	public static void track(Context context, String code, String desc, String extra) {
		track(context, code, desc, extra, false);
	}

	/**
	 * @param keep true to append the step to the kept trace as well
	 */
	public static void track(Context context, String code, String desc, String extra, boolean keep) {
		String line = code + " | " + desc + " | " + extra;
		Log.i(TAG, line);
		if (!keep || context == null) {
			return;
		}
		synchronized (EventTracker.class) {
			SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String data = sp.getString(KEY_DATA, "");
			data = data + DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + " " + line + "\n";
			if (data.length() > MAX_LENGTH) {
				data = data.substring(data.length() - MAX_LENGTH);
			}
			sp.edit().putString(KEY_DATA, data).commit();
		}
	}

	/** the kept trace, oldest step first ("" when empty) */
	public static String getData(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DATA, "");
	}

	public static void clearData(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_DATA).commit();
	}
}
