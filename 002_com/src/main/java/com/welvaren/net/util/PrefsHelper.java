package com.welvaren.net.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的Helper类
 *
 */
public class PrefsHelper {

    /**
     * 保存Preference
     * <p/>
     * 将<code>key</code>对应的值保存到<code>filesName</code>这个首选项中
     *
     * @param context    运行环境
     * @param filesName  首选项的名称
     * @param key        PreferenceKey，若重复，则覆盖原有的值
     * @param keyAndName 要保存的值
     */
    public static void savePreference(Context context, String filesName, String key, String keyAndName) {
        // With a null context or an invalid name or key, nothing is written and no error is
        // raised.
        if (context != null && StringUtil.isValidString(filesName) && StringUtil.isValidString(key)) {
            SharedPreferences sp = context.getSharedPreferences(filesName, 0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, keyAndName);
            // apply() updates the in-memory values at once and writes to disk in the background.
            edit.apply();
        }
    }

    /**
     * 取出保存的Preference
     * <p/>
     * 取出<code>prefName</code>首选项中<code>searchKey</code>对应的值
     *
     * @param context      运行环境
     * @param prefName     首选项的名称
     * @param searchKey    搜索的key
     * @param defaultValue 搜索不到的时候的默认值
     * @return 对应的值；参数无效时返回null
     */
    public static String getPreference(Context context, String prefName, String searchKey, String defaultValue) {
        // Invalid arguments return null rather than defaultValue, so callers must handle null even
        // when they pass a default.
        if (context == null || !StringUtil.isValidString(prefName) || !StringUtil.isValidString(searchKey)) {
            return null;
        }

        // 打开首选项
        SharedPreferences sp = context.getSharedPreferences(prefName, 0);
        // The null default marks a missing key, so a stored empty string is still returned as is.
        String value = sp.getString(searchKey, null);

        if (value == null) {
            // 不存在的话则使用默认值
            value = defaultValue;
        }

        return value;
    }
}
