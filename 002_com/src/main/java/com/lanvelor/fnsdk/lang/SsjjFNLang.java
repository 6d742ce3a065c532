package com.lanvelor.fnsdk.lang;

/**
 * The SDK's current string table: a class whose public static String fields hold the texts.
 */
public class SsjjFNLang {
    private static Class<?> sLangClass;

    public static void setLang(Class<?> langClass) {
        sLangClass = langClass;
    }
}
