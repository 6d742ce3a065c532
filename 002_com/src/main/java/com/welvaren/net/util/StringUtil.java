/*
 * Treats null, empty and the exact string "uk" as invalid; any other string is valid.
 */
package com.welvaren.net.util;

/**
 * 字符串工具类
 *
 */
public class StringUtil {

	/**
	 * 判断字符串不为空且长度大于0，排除关键字"uk"
	 */
	public static boolean isValidString(String value) {
		if (value != null && value.length() > 0 && !"uk".equals(value)) {
			return true;
		} else {
			return false;
		}
	}
}
