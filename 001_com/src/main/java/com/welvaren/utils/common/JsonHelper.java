/*
 * Reads typed values out of org.json objects and arrays and returns a fallback or null instead of
 * throwing. The primitive getters and getJSONArray pass through hasKey. getJSONObject and
 * getObject repeat similar null, empty-key and has checks inline.
 */
package com.welvaren.utils.common;

import com.welvaren.utils.Ut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static String getString(JSONObject json, String key, String failedValue) {
		if (hasKey(json, key)) {
			return json.optString(key.trim());
		} else {
			return failedValue;
		} 
	}
	
	/**
	 * Only a null object, an empty key or an absent key gives failedValue. A present but
	 * non-numeric value goes to optInt and comes back as 0, so {"n":"x"} with failedValue -1
	 * yields 0.
	 */
	public static int getInt(JSONObject json, String key, int failedValue) {
		if (hasKey(json, key)) {
			return json.optInt(key.trim());
		} else {
			return failedValue;
		}
	}
	
	public static long getLong(JSONObject json, String key, long failedValue) {
		if (hasKey(json, key)) {
			return json.optLong(key.trim());
		} else {
			return failedValue;
		}
	}
	
	public static boolean getBoolean(JSONObject json, String key, boolean failedValue) {
		if (hasKey(json, key)) {
			return json.optBoolean(key.trim());
		} else {
			return failedValue;
		}
	}

	/**
	 * 从{@code JSONArray}中获得index位置的{@code JSONObject}对象
	 *
	 * @param array   {@code JSONArray}从中获取{@code JSONObject}的数组对象
	 * @param index 要获取的{@code JSONObject}对象的位置
	 * @return {@code JSONArray}中的{@code JSONObject}对象,获取失败返回{@code null}
	 */

	public static JSONObject getObjectAt(JSONArray array, int index) {
		JSONObject json = null;

		try {
			// JSONException is thrown when index lies outside the array or the element is not an
			// object; that case leaves json null.
			json = array.getJSONObject(index);
		} catch (JSONException e) {
			Ut.common_exception(e);
		}

		return json;
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		if (hasKey(json, key)) {
			return json.optJSONArray(key.trim());
		} else {
			return null;
		}
	}

	private static boolean hasKey(JSONObject json, String key) {
		flag : if ((json != null) && (!StringUtil.isEmpty(key))) {
			return json.has(key);
		} else {
			break flag;
		}
		return false;
	}
	
	
	public static JSONObject getJSONObject(JSONObject json, String key)
	{
		flag: if (json != null && !Ut.isStringEmpty(key) && json.has(key))
		{
			try
			{
				// A present value that is not an object throws here, and the break reaches the
				// null return below.
				return json.getJSONObject(key);
			}
			catch(JSONException e)
			{
				break flag;
			}
		}
		else
		{
			break flag;
		}
		
		return null;
	}
	
	public static Object getObject(JSONObject json, String key, Object defaultValue)
	{
		if(json != null && !Ut.isStringEmpty(key) && json.has(key))
		{
			try {
				return json.get(key);
			} catch (JSONException e) {
			}
		}
		return defaultValue;
	}
}
