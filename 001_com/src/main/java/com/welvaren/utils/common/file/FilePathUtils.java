/*
 * Builds and classifies filesystem path strings. It finds the external storage root, the public
 * Download folder and the app's private files directories, tests whether a path lies in internal
 * or external app storage, splits paths into parent and name, and rewrites app-data or sdcard
 * prefixes to this device's own. checkAbsolutePath and getParentPath depend on
 * getExternalStoragePath, and convertToLocalPath matches against the two fixed prefix tables
 * through findMatchingPrefix. Failures mostly come back as false, null or the input path rather
 * than as exceptions.
 */
package com.welvaren.utils.common.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;

import java.io.File;

/**
 * 存储路径工具类，返回File原生的轮子
 */
public class FilePathUtils {

    // APP数据目录
    private static final String[] appDataPaths = new String[]{
            "/data/data",
            "/data/user/0"
    };
    // 手机存储卡目录
    private static final String[] sdcardPaths = new String[]{
            "/sdcard",
            "/storage/emulated/0",
            "/storage/emulated/legacy",
            "/mnt/sdcard",
            "/storage/sdcard0"
    };

    /**
     * 获取外部存储（SD卡）路径
     *
     * @return
     */
    public static String getExternalStoragePath(Context context) {
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The fallback runs only when the platform path is empty. The root is cut from the
        // app-specific directory just before "Android/data", dropping the slash, so
        // "/storage/emulated/0/Android/data/pkg/files" yields "/storage/emulated/0". The files
        // directory is tried first and returned at once; the cache directory is the second choice.
        if (StringUtil.isEmpty(sd)) {
            File infoDir = context.getExternalFilesDir(null);
            if (infoDir != null) {
                String infoPath = infoDir.getAbsolutePath();
                if (!TextUtils.isEmpty(infoPath) && infoPath.contains("Android/data"))
                    return infoPath.substring(0, infoPath.indexOf("Android/data") - 1);
            }

            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                String cachePath = cacheDir.getAbsolutePath();
                if (!TextUtils.isEmpty(cachePath) && cachePath.contains("Android/data"))
                    sd = cachePath.substring(0, cachePath.indexOf("Android/data") - 1);
            }
        }
        return sd;
    }

    /**
     * 获取公有（全局）文件保存目录
     *
     * @param context
     * @return
     */
    public static String getDownloadPath(Context context) {
        // A root of "/storage/emulated/0" gives "/storage/emulated/0/Download".
        return getExternalStoragePath(context) + File.separator + Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * 获得外部存储私有存储区域路径
     *
     * @param context
     * @return
     */
    public static String getExternalFilesRootPath(Context context) {
        String result = "";
        if (context != null) {
            // Returns "" for a null context but null when the external files directory is
            // unavailable, so callers need to check for both.
            File filePathFile = context.getExternalFilesDir("");
            if (filePathFile != null) {
                result = filePathFile.getAbsolutePath();
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 获得外部存储私有存储区域路径
     *
     * @param context
     * @return
     */
    public static String getExternalFilesPath(Context context, String path) {
        String result = "";
        // Same contract as getExternalFilesRootPath, with path naming a subdirectory for the
        // platform call to resolve; a null path returns "".
        if (context != null && path != null) {
            File filePathFile = context.getExternalFilesDir(path);
            if (filePathFile != null) {
                result = filePathFile.getAbsolutePath();
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 获得内部存储私有存储区域路径
     *
     * @param context
     * @return
     */
    public static String getInternalFilesPath(Context context) {
        String result = "";
        if (context != null) {
            File filePathFile = context.getFilesDir();
            if (filePathFile != null) {
                result = filePathFile.getAbsolutePath();
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 判断路径为内部存储还是外部存储
     *
     * @param context
     * @param path
     * @return
     */
    public static boolean isInternalOrExternalPath(Context context, String path) {
        return isInternalPath(context, path) || isExternalPath(context, path);
    }

    /**
     * 判断路径为绝对路径还是相对路径
     *
     * @param context
     * @param path
     * @return true 绝对路径，其他相对路径
     */
    public static boolean checkAbsolutePath(Context context, String path) {
        if (context == null || StringUtil.isEmpty(path))
            return false;
        // Internal app directories count as absolute. Otherwise a path is absolute only when it
        // starts with the external storage root, so "/storage/emulated/0/a.txt" is absolute and
        // "a/b.txt" is relative.
        if (isInternalPath(context, path)) {
            Ut.common_i("FilePathUtils", path + "，该路径为内部存储绝对路径");
            return true;
        }
        if (path.startsWith(getExternalStoragePath(context))) {
            Ut.common_i("FilePathUtils", path + "，该路径为外部存储绝对路径");
            return true;
        }
        Ut.common_i("FilePathUtils", path + "，该路径为相对路径");
        return false;
    }

    /**
     * 判断路径是否为内部存储路径
     *
     * @param path
     * @return
     */
    public static boolean isInternalPath(Context context, String path) {
        try {
            // Prefix test against the files and cache directories; any exception, including one
            // from a null path, yields false.
            return (path.startsWith(context.getFilesDir().getAbsolutePath())
                    || path.startsWith(context.getCacheDir().getAbsolutePath()));
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 判断路径是否为外部存储路径
     *
     * @param path
     * @return
     */
    public static boolean isExternalPath(Context context, String path) {
        try {
            // If either external directory is unavailable, getAbsolutePath throws; that is caught
            // and reported as false.
            return (path.startsWith(context.getExternalFilesDir("").getAbsolutePath())
                    || path.startsWith(context.getExternalCacheDir().getAbsolutePath()));
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 获取上上级目录
     *
     * @param path
     * @return
     */
    public static String getParentPath(Context context, String path) {
        try {
            String result = null;
            String sdRoot = null;
            // Paths on external storage are made relative to its root and lose their file name.
            // With root "/storage/emulated/0", "/storage/emulated/0/a/b/c.txt" gives "a/b" and
            // "/storage/emulated/0/c.txt" gives "". Other paths just lose their last segment, so
            // "/data/x/y.txt" gives "/data/x". A path with no separator throws inside the try and
            // returns null.
            boolean isSdAbsolutePath = checkAbsolutePath(context, path) && !isInternalPath(context, path);
            if (isSdAbsolutePath) {
                sdRoot = getExternalStoragePath(context);
                result = path.substring(sdRoot.length() + 1);
                String fileName = FileUtils.getFileNameFromPath(path);
                if (!Ut.isStringEmpty(result) && !result.equals(fileName)) {
                    result = result.substring(0, result.lastIndexOf(fileName) - 1);
                } else
                    result = "";
            } else {
                result = path.substring(0, path.lastIndexOf(File.separator));
            }
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        // Unlike FileUtils.getFileNameFromPath, a path with no separator yields "" rather than the
        // input.
        return path.contains(File.separator) ? path.substring(path.lastIndexOf(File.separator) + 1) : "";
    }

    /**
     * 将其他路径转换成当前Android中的路径
     *
     * @param context
     * @param otherPath
     * @return
     */
    public static String convertToLocalPath(Context context, String otherPath) {
        try {
            // App-data prefixes are tried before sdcard ones, and within each table the first
            // matching entry wins. The local prefix is found by matching this device's own files
            // or external files directory against the same table.
            String otherAppPath = findMatchingPrefix(otherPath, appDataPaths);
            if (!Ut.isStringEmpty(otherAppPath)) {
                String localAppPath = findMatchingPrefix(context.getFilesDir().getAbsolutePath(), appDataPaths);
                // A path such as "/data/data/x/files/a", on a device whose files directory starts
                // with "/data/user/0", becomes "/data/user/0/x/files/a". replaceFirst reads the
                // prefix as a regex, which matches literally because the table entries hold only
                // slashes, letters and digits.
                if (!Ut.isStringEmpty(localAppPath))
                    otherPath = otherPath.replaceFirst(otherAppPath, localAppPath);
            } else {
                String otherSdcardPath = findMatchingPrefix(otherPath, sdcardPaths);
                if (!Ut.isStringEmpty(otherSdcardPath)) {
                    String localSdcardPath = findMatchingPrefix(context.getExternalFilesDir("").getAbsolutePath(), sdcardPaths);
                    if (!Ut.isStringEmpty(localSdcardPath))
                        otherPath = otherPath.replaceFirst(otherSdcardPath, localSdcardPath);
                }
            }
        } catch (Throwable ignored) {
        }
        // When no prefix matches on either side, or anything throws, the input comes back
        // unchanged.
        return otherPath;
    }

    /**
     * Returns "" when no prefix matches, which callers test with Ut.isStringEmpty.
     */
    private static String findMatchingPrefix(String inputString, String[] prefixes) {
        for (String prefix : prefixes) {
            if (inputString.startsWith(prefix)) {
                return prefix;
            }
        }
        return "";
    }

}
