package com.welvaren.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's text lookup. Screens pass the text written in the code as the key; the lookup
 * gives back the text from the table for that key, and the key itself when the table holds none.
 */
public class LocalizedStrings {

	private static final Map<String, String> table = new HashMap<String, String>();

	public static String get(String key) {
		if (key == null) {
			return null;
		}
		String value = table.get(key);
		return value != null ? value : key;
	}
}
