package com.welvaren.utils.common.param;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes a value to the preferences file named authority, the store ParamReader reads. char and
 * double are stored as text.
 */
public class ParamWriter {

    private static SharedPreferences.Editor editor(Context context, String authority, String key) {
        if (context == null || authority == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(authority, Context.MODE_PRIVATE).edit();
    }

    public static void putInt(Context context, String authority, String key, int value) {
        SharedPreferences.Editor editor = editor(context, authority, key);
        if (editor != null) {
            editor.putInt(key, value).apply();
        }
    }

    public static void putLong(Context context, String authority, String key, long value) {
        SharedPreferences.Editor editor = editor(context, authority, key);
        if (editor != null) {
            editor.putLong(key, value).apply();
        }
    }

    public static void putFloat(Context context, String authority, String key, float value) {
        SharedPreferences.Editor editor = editor(context, authority, key);
        if (editor != null) {
            editor.putFloat(key, value).apply();
        }
    }

    public static void putBoolean(Context context, String authority, String key, boolean value) {
        SharedPreferences.Editor editor = editor(context, authority, key);
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }

    public static void putString(Context context, String authority, String key, String value) {
        SharedPreferences.Editor editor = editor(context, authority, key);
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    public static void putChar(Context context, String authority, String key, char value) {
        SharedPreferences.Editor editor = editor(context, authority, key);
        if (editor != null) {
            editor.putString(key, String.valueOf(value)).apply();
        }
    }

    public static void putDouble(Context context, String authority, String key, double value) {
        SharedPreferences.Editor editor = editor(context, authority, key);
        if (editor != null) {
            editor.putString(key, String.valueOf(value)).apply();
        }
    }
}
