package com.welvaren.utils.common.param;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads a value from the preferences file named packageName; the default comes back when the
 * context, file or key is missing or the value has another type.
 */
public class ParamReader {

    private static SharedPreferences prefs(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        return context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String packageName, String paramKey, int defValue) {
        SharedPreferences sp = prefs(context, packageName);
        if (sp == null || paramKey == null) {
            return defValue;
        }
        try {
            return sp.getInt(paramKey, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getLong(Context context, String packageName, String paramKey, long defValue) {
        SharedPreferences sp = prefs(context, packageName);
        if (sp == null || paramKey == null) {
            return defValue;
        }
        try {
            return sp.getLong(paramKey, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static float getFloat(Context context, String packageName, String paramKey, float defValue) {
        SharedPreferences sp = prefs(context, packageName);
        if (sp == null || paramKey == null) {
            return defValue;
        }
        try {
            return sp.getFloat(paramKey, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(Context context, String packageName, String paramKey, boolean defValue) {
        SharedPreferences sp = prefs(context, packageName);
        if (sp == null || paramKey == null) {
            return defValue;
        }
        try {
            return sp.getBoolean(paramKey, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getString(Context context, String packageName, String paramKey, String defValue) {
        SharedPreferences sp = prefs(context, packageName);
        if (sp == null || paramKey == null) {
            return defValue;
        }
        try {
            return sp.getString(paramKey, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static char getChar(Context context, String packageName, String paramKey, char defValue) {
        String value = getString(context, packageName, paramKey, null);
        return value != null && value.length() == 1 ? value.charAt(0) : defValue;
    }

    public static double getDouble(Context context, String packageName, String paramKey, double defValue) {
        String value = getString(context, packageName, paramKey, null);
        if (value == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
