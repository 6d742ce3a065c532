/*
 * Reads one string from the SDK's private preferences file. A null context or key returns the
 * caller's default without opening preferences.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

/**
 * The SDK's key/value store (preferences file "welvaren_sp_store").
 */
public class SpStore {

    private static final String FILE = "welvaren_sp_store";

    public static String getString(Context context, String key, String defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
