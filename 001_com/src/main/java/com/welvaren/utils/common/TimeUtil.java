package com.welvaren.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time and formatting of second timestamps.
 */
public class TimeUtil {

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * @param dateAdvance timestamp in seconds
	 */
	public static String formatEnTime(String dateAdvance) {
		return format(dateAdvance, new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.ENGLISH));
	}

	/**
	 * @param dataAdvance timestamp in seconds
	 */
	public static String formatTime(String dataAdvance) {
		return format(dataAdvance, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
	}

	private static String format(String seconds, SimpleDateFormat format) {
		try {
			return format.format(new Date(Long.parseLong(seconds.trim()) * 1000L));
		} catch (Exception e) {
			return "";
		}
	}
}
