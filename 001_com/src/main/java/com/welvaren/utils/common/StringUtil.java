/*
 * Null-tolerant string checks: a null or empty input gives false from every check except isEmpty,
 * and the two patterns are compiled once and shared by all calls.
 */
package com.welvaren.utils.common;

import java.util.regex.Pattern;

/**
 * String checks used across the utils package.
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
	/**
	 * "<", optional spaces, then a letter: "<p>" and "< div x>" match, while a lone "</p>" or "a <
	 * b" does not.
	 */
	private static final Pattern HTML = Pattern.compile("<\\s*[a-zA-Z][^>]*>");

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * True when the string holds something other than blanks and the literal "null".
	 */
	public static boolean hasValue(String value) {
		// Trims before both checks, so "  NULL " gives false and " x " gives true.
		return value != null && value.trim().length() > 0 && !"null".equalsIgnoreCase(value.trim());
	}

	public static boolean isHtml(String value) {
		// find() rather than matches(), so one tag anywhere in the text is enough.
		return !isEmpty(value) && HTML.matcher(value).find();
	}

	public static boolean hasDigit(String value) {
		if (isEmpty(value)) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (Character.isDigit(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmail(String value) {
		return !isEmpty(value) && EMAIL.matcher(value).matches();
	}
}
