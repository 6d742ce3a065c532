package com.welvaren.sdk.base.util;

import android.content.Context;

import java.io.File;

/**
 * The SDK's working directory: the app's external files dir, or its internal files dir when
 * there is no external storage. Created if missing.
 */
public class StoragePathUtil {

    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
