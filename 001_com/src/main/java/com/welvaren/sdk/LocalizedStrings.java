package com.welvaren.sdk;

/**
 * The SDK's text lookup. Screens pass the text written in the code as the key; no translation
 * table ships with the SDK, so the key itself is the text shown.
 */
public class LocalizedStrings {

	public static String get(String key) {
		return key;
	}
}
