package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * File, preference and manifest helpers of the crash tool.
 */
public class CrashUtil {

    /** Manifest meta-data names of the FN channel environment start with this. */
    public static final String META_PREFIX = "com.lanvelor.fnsdk.";

    /**
     * The identity part of a report as it stands now (see CrashInfoManager.getBaseInfo).
     */
    public static JSONObject getCurBaseInfo() {
        return new JSONObject(CrashInfoManager.getInstance().getBaseInfo());
    }

    /**
     * A field of the FN channel environment, which the package carries as manifest meta-data
     * com.lanvelor.fnsdk.&lt;FIELD&gt; (so "fnpid" is com.lanvelor.fnsdk.FNPID); "" when unset or
     * before CrashCatch.init.
     */
    public static String getChannelEnvField(String field) {
        Context context = CrashInfoManager.getInstance().getContext();
        if (context == null || field == null) {
            return "";
        }
        return getMetaData(context, META_PREFIX + field.toUpperCase(Locale.US));
    }

    /**
     * A manifest meta-data value as text (numbers included); "" when it is not set.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (Exception e) {
            CrashLog.i("getMetaData " + key + " failed: " + e);
        }
        return "";
    }

    /**
     * Writes content to dirPath/fileName, making the dir if needed; with append, adds to the end.
     * Non-empty content is followed by a line break, so appended entries stay one per line.
     */
    public static boolean saveContentToFile(String dirPath, String fileName, String content, boolean append) {
        FileOutputStream out = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(new File(dir, fileName), append);
            if (content != null && content.length() > 0) {
                out.write((content + "\n").getBytes("UTF-8"));
            }
            out.flush();
            return true;
        } catch (Exception e) {
            CrashLog.i("saveContentToFile " + fileName + " failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The last maxBytes bytes of a text file; "" when it is missing or unreadable.
     */
    static String readFileTail(String path, long maxBytes) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long start = Math.max(0, raf.length() - maxBytes);
            byte[] data = new byte[(int) (raf.length() - start)];
            raf.seek(start);
            raf.readFully(data);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            CrashLog.i("readFile " + path + " failed: " + e);
            return "";
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The crash server is reached with the system's default certificate trust; there are no
     * certificates of our own to add, so this does nothing.
     */
    public static void trustCers() {
    }

    public static String getSPData(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static int getSPDataInt(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * Saves at once (commit), so the value is kept even if the process ends right after.
     */
    public static void saveSPData(Context context, String spName, String key, int value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static void saveSPData(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Sorts the files oldest first by their last-modified time.
     */
    public static void fileSortByTime(List<File> files) {
        if (files == null) {
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long l = lhs.lastModified();
                long r = rhs.lastModified();
                return l < r ? -1 : (l == r ? 0 : 1);
            }
        });
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
