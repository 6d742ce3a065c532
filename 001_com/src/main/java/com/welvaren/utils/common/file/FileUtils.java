/*
 * Reads, writes, locates and deletes files on Android, choosing between direct java.io access and
 * ContentResolver access through Uris. isScopedStorageEnabled picks the route.
 * writeToExternalStorage and readExternalFile first check the storage permission. Under scoped
 * storage they then go through MediaFile Uris with writeToUri and readFromUri; otherwise they use
 * writeFileText and readFileText on raw paths. String helpers split paths into parent directory
 * and file name, while createDirectory, deleteRecursively and deleteUri manage files. Failures are
 * mostly caught and turned into null, "", false or a silent return.
 */
package com.welvaren.utils.common.file;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.appinfo.AppInfoUtils;
import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.io.CloseUtils;
import com.welvaren.utils.common.file.storage.MediaFile;
import com.welvaren.utils.common.log.Logger;
import com.welvaren.utils.common.permission.PermissionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 存储路径工具类，支持适配Android 11
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileUtils {

    /**
     * 是否开启分区存储
     * @param context
     * @return
     */
    public static boolean isScopedStorageEnabled(Context context) {
        // All three conditions must hold, and the SDK check comes first so that
        // Environment.isExternalStorageLegacy, added in API 29, is never reached on older devices.
        // An app targeting 28 on an API 30 device therefore gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && AppInfoUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
    }

    /**
     * 外部存储是否可用
     * @return
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储是否可读
     * @return
     */
    public static boolean isExternalStorageReadable() {
        // True for a read-only mount as well, unlike isExternalStorageMounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取 Uri（用于设置/查询用户公共目录文件，兼容Android 11）
     * @param context
     * @param fileName 文件名称
     * @return
     */
    public static Uri getMediaUri(Context context, String fileName) {
        try {
            // Resolved through MediaFile's media collection; a StorageException is passed to
            // Ut.common_exception and null is returned.
            return MediaFile.from(context, fileName).media().getUri();
        } catch (StorageException e) {
            Ut.common_exception("FileUtils", e);
            return null;
        }
    }

    /**
     * 获取 Uri（用于设置/查询 Download 公共目录文件，兼容Android 11）
     * @param context
     * @param fileName 文件名称
     * @return
     */
    public static Uri getDownloadUri(Context context, String fileName) {
        try {
            // Same as getMediaUri but through MediaFile's download collection, which is the one
            // readExternalFile uses.
            return MediaFile.from(context, fileName).download().getUri();
        } catch (StorageException e) {
            Ut.common_exception("FileUtils", e);
            return null;
        }
    }

    /**
     * 通过File获取Uri
     * @param context
     * @param file
     * @return
     */
    public static Uri getFileUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".welvaren.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 使用该方法时，需要检测权限，并申请权限，该方法支持安卓11
     * 示例如下：
     *      // 检测权限
     *      if (!PermissionChecker.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
     *          return;
     *     }
     *     String mediaFilePath = FileUtils.getMediaPath(context, fileName);
     *     if (!Ut.isStringEmpty(mediaFilePath)) FileUtils.writeFileText(mediaFilePath, "text", false);
     *
     * 获取 Android 公共目录文件，可通过外部存储直接读取/写入
     *
     * @param context 上下文
     * @param fileName 文件名
     * @return 路径 Path
     * 如果路径可用，返回该路径，否则，返回 null
     */
    public static String getMediaPath(Context context, String fileName) {
        try {
            // The path comes from MediaFile's download collection, the same one getDownloadUri
            // uses, and is null on StorageException.
            return MediaFile.from(context, fileName).download().getPath();
        } catch (StorageException e) {
            Ut.common_exception("FileUtils", e);
            return null;
        }
    }

    /**
     * 创建目录
     * @param filePath
     * @return 是否创建成功
     */
    public static boolean createDirectory(String filePath) {
        // filePath names a file, not a directory: for "/a/b/c.txt" the directory "/a/b" and any
        // missing parents are created. An existing directory counts as success; a path without a
        // separator gives false.
        String dirPath = getParentDirectory(filePath);
        if (!StringUtil.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断文件是否存在文件
     *
     * @param path
     * @return
     */
    public static boolean isFileExists(String path) {
        return !StringUtil.isEmpty(path) && new File(path).exists();
    }

    /**
     * 判断文件是否可用
     *
     * @param file
     * @return
     */
    public static boolean isFileAvailable(File file) {
        return file != null && file.exists();
    }

    /**
     * 获取上级目录
     *
     * @param filePath
     * @return
     */
    public static String getParentDirectory(String filePath) {
        if (!StringUtil.isEmpty(filePath)) {
            int lastSeparatorIndex = filePath.lastIndexOf(File.separator);
            // Everything before the last separator is kept, so "/a/b/c.txt" gives "/a/b" and
            // "c.txt" gives ""; null or empty input is returned unchanged.
            filePath = lastSeparatorIndex == -1 ? "" : filePath.substring(0, lastSeparatorIndex);
        }
        return filePath;
    }

    /**
     * 根据文件路径获取文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileNameFromPath(String filePath) {
        if (!StringUtil.isEmpty(filePath)) {
            int lastSeparatorIndex = filePath.lastIndexOf(File.separator);
            // Keeps the text after the last separator, or the whole input when there is none:
            // "/a/b/c.txt" gives "c.txt".
            filePath = lastSeparatorIndex != -1 ? filePath.substring(lastSeparatorIndex + 1) : filePath;
        }
        return filePath;
    }

    /**
     * 删除文件
     *
     * @param fileName 文件路径
     */
    public static boolean deleteFile(String fileName) {
        return deleteRecursively(new File(fileName));
    }

    /**
     * 递归删除文件
     *
     * @param _file 文件
     * @return true，删除成功，反之，删除失败
     */
    public static boolean deleteRecursively(File _file) {
        boolean isDeleted = false;
        // Files are deleted directly, while directories are emptied depth-first before being
        // removed. The return value reflects only the outermost delete, so a failed child delete
        // shows up only as the parent staying non-empty. Missing or null input gives false.
        if (_file != null && _file.exists()) {
            if (_file.isFile()) {
                isDeleted = _file.delete();
            } else {
                if (_file.isDirectory()) {
                    File[] files = _file.listFiles();
                    if (files != null && files.length != 0) {
                        for (File file : files) {
                            deleteRecursively(file);
                        }
                    } else {
                        // An empty or unlistable directory is removed at once.
                        return _file.delete();
                    }
                }
                isDeleted = _file.delete();
            }
        }
        return isDeleted;
    }

    /**
     * 删除文件（包含uri和文件path）
     * @param fileUri 文件uri
     */
    public static void deleteUri(Context context, Uri fileUri) {
        if (fileUri.toString().startsWith("content://")) {
            int result = context.getContentResolver().delete(fileUri, null, null);
            Ut.common_i("ssjjFile", "dele file = " + result);
        } else {
            boolean result = deleteFile(getPathFromUri(context, fileUri));
            Ut.common_i("ssjjFile", "dele file = " + result);
        }
    }

    /**
     * 向外部存储写入文本信息
     * @param context
     * @param fileName
     * @param fileContent
     */
    public static void writeToExternalStorage(Context context, String fileName, String fileContent) {
        // Returns silently on a null context, an empty name or a missing WRITE_EXTERNAL_STORAGE
        // permission. Under scoped storage fileName is resolved through getMediaUri; otherwise it
        // is treated as a raw path and overwritten, since append is false.
        if (context == null || Ut.isStringEmpty(fileName)) return;
        if (!PermissionChecker.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) return;
        if (FileUtils.isScopedStorageEnabled(context)) {
            FileUtils.writeToUri(context, FileUtils.getMediaUri(context, fileName), fileContent);
        } else {
            FileUtils.writeFileText(fileName, fileContent, false);
        }
    }

    /**
     * 写入文本信息到 Uri
     *
     * @param uri     输入 Uri
     * @param results 写入文本信息
     */
    public static void writeToUri(Context context, Uri uri, String results) {
        long start = System.currentTimeMillis();
        try {
            // Nothing is written below KitKat. Text is encoded with the platform default charset,
            // and mode "wt" truncates the target before writing from its start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The resources close in reverse order, the stream before the descriptor; any
                // failure is passed to Logger.commonWarning and nothing is rethrown.
                try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "wt", null);
                     FileOutputStream os = new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {
                    os.write(results.getBytes());
                }
                Log.i("???", "MediaStore 耗时：" + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            Logger.commonWarning(e);
        }
    }

    /**
     * 从外部存储读取数据
     * @param context
     * @param downloadPath 文件在download地址中，如：a.txt
     * @param charSetName
     * @return
     */
    public static String readExternalFile(Context context, String downloadPath, String charSetName) {
        // The existence check runs on the raw path only when the read does not go through the
        // download URI. Every precondition failure returns "".
        if (Ut.isStringEmpty(downloadPath)) return "";
        if (!PermissionChecker.isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE")) return "";
        File file = new File(downloadPath);
        if (!FileUtils.isScopedStorageEnabled(context) && !file.exists()) return "";
        // Under scoped storage downloadPath is treated as a name in the Download collection via
        // getDownloadUri; otherwise it is read as a raw path. The raw-path branch can return null
        // from readFileText when the path is a directory.
        return FileUtils.isScopedStorageEnabled(context) ?
                FileUtils.readFromUri(context, FileUtils.getDownloadUri(context, downloadPath), charSetName) :
                FileUtils.readFileText(downloadPath, charSetName);
    }

    /**
     * 读取文本文件
     *
     * @param uri 输入 uri
     * @return 返回文件读取的内容
     */
    public static String readFromUri(Context context, Uri uri, String charSetName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Opens the Uri read-only and decodes with charSetName; an unknown charset or an
                // unreadable Uri ends in the catch and returns "".
                try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", null);
                     FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                     InputStreamReader reader = new InputStreamReader(inputStream, charSetName);
                     BufferedReader bufferedReader = new BufferedReader(reader)) {
                    StringBuilder sb = new StringBuilder();
                    String str;
                    while ((str = bufferedReader.readLine()) != null) {
                        // Each line gets "\n" appended, so "a\r\nb" comes back as "a\nb\n".
                        sb.append(str).append("\n");
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            Logger.commonWarning(e);
        }
        return "";
    }

    /**
     * 读取 SD 卡里的文本文件
     *
     * @param filePath 输入文本文件 Path
     * @param charset  编码格式
     * @return 返回文件读取的内容
     */
    public static String readFileText(String filePath, String charset) {
        File file = new File(filePath);
        // A directory or missing file gives null, while an empty file gives "", so callers must
        // handle both.
        if (file.isDirectory()) {
            return null;
        }
        if (!isFileAvailable(file)) {
            return null;
        }
        String result = "";
        try {
            FileInputStream fis = new FileInputStream(filePath);
            InputStreamReader isr = new InputStreamReader(fis, charset);
            BufferedReader br = new BufferedReader(isr);
            String str;
            while ((str = br.readLine()) != null) {
                // Lines are rejoined with "\n" after each one, as in readFromUri; on an
                // IOException the text read so far is returned.
                result = result + str + "\n";
            }

            CloseUtils.closeQuietly(br);
            CloseUtils.closeQuietly(isr);
            CloseUtils.closeQuietly(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 写入文本信息到 File
     *
     * @param filePath 输入 Path
     * @param results  写入文本信息
     */
    public static void writeFileText(String filePath, String results, boolean append) {
        if (Ut.isStringEmpty(filePath)) {
            return;
        }
        long start = System.currentTimeMillis();
        try {
            File file = new File(filePath);
            // A missing file gets its parent directories and an empty file created before writing;
            // with append false, existing content is overwritten.
            if (!file.exists()) {
                createDirectory(filePath);
                file.createNewFile();
            }
            OutputStream os = new FileOutputStream(file, append);
            // Text is encoded with the platform default charset.
            os.write(results.getBytes());

            CloseUtils.closeQuietly(os);
            Log.i("???", "File 耗时：" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("Recycle")
    private static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            // A Uri with no scheme or a file scheme is used as a path directly. A content Uri is
            // resolved by querying the media DATA column. Any other scheme, or a query that
            // returns no row or lacks the column, gives null.
            String scheme = uri.getScheme();
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    // The cursor is closed once the first row has been read or found missing.
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 获取路径后缀
     *
     * @param filePath 路径
     * @return
     */
    public static String extractPathSuffix(String filePath) {
        if (!StringUtil.isEmpty(filePath) && filePath.contains("")) {
            return filePath.substring(filePath.indexOf(""));
        }
        return null;
    }
}
