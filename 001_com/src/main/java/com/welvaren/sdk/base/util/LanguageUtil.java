/*
 * Reads the language code stored under key "language" in the "language" SharedPreferences. It
 * returns that code as a short tag, as a "spec_lang=" string, or as a more standard tag.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguageUtil {
    public static String getSpecLang(Context context) {
        // A null context gives an empty string; otherwise, for example, stored "5" yields
        // "spec_lang=th".
        return context != null?"spec_lang=" + getLanguage(context):"";
    }
    public static String getLanguage(Context context) {
        SharedPreferences isp = context.getSharedPreferences("language", 0);
        String languge="en";
        // A missing key reads as "", which, like any unlisted code, keeps the "en" default; "6"
        // also maps to "en".
        String language = isp.getString("language","");
        if("5".equals(language)) {
            languge="th";
        }else if("1".equals(language)) {
            languge="zh_cn";
        }else if("6".equals(language)){
            languge="en";
        }else if("8".equals(language)) {
            languge="vn";
        }else if("9".equals(language)) {
            languge="pt";
        }else if("10".equals(language)) {
            languge="ar";
        }else if("11".equals(language)) {
            languge="tr";
        }else if("12".equals(language)){
            languge="id";
        }else if("13".equals(language)){
            languge="fr";
        }else if("14".equals(language)){
            languge="de";
        }else if("15".equals(language)){
            languge="es";
        }
        return languge;
    }

    // 得到标准的语言编码
    public static String getLanguageTag(Context context) {
        String language=getLanguage(context);
        // Only two tags are rewritten, "vn" to "vi" and "zh_cn" to "zh-cn"; all others pass
        // through unchanged.
        if("vn".equalsIgnoreCase(language)){
            language="vi";
        }
        if("zh_cn".equalsIgnoreCase(language)){
            language="zh-cn";
        }
        return language;
    }
}
