/*
 * Holds static lookup tables: media categories to standard public directory names, file extensions
 * to categories, and, on API 29 and later, categories to MediaStore collection settings. init must
 * run before any lookup, because every map starts empty. After that, the package-level getters
 * give storage files the collection Uri, the content path and the column names for a category. The
 * strings from MediaCategory are the keys of the directory and config maps and the values of the
 * extension map.
 */
package com.welvaren.utils.common.file.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.appinfo.AppInfoUtils;
import com.welvaren.utils.common.file.storage.category.MediaCategory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaStoreHelper {

    private static MediaStoreConfig dcimConfig;
    private static MediaStoreConfig picturesConfig;
    private static MediaStoreConfig audioConfig;
    private static MediaStoreConfig videoConfig;
    private static MediaStoreConfig downloadsConfig;

    /**
     * Raw maps keyed by MediaCategory strings. The values in directoryNames are Environment folder
     * constants such as "Pictures" or "Download".
     */
    private static HashMap directoryNames;
    private static HashMap storageConfigs;

    private static HashMap extensionCategories; // key:文件后缀名，value:文件类型

    static {
        directoryNames = new HashMap();
        storageConfigs = new HashMap();
        extensionCategories = new HashMap();
    }

    /**
     * Calling init again puts the same keys again, so each map still holds one entry per key.
     */
    public static void init(Context context){
        Log.i("SsjjMediaStore", "osVersion = " + AppInfoUtils.getSdkLevel() + ", targerVersion = "+ AppInfoUtils.getTargetSdkVersion(context));
        fillDirectoryNames();
        fillExtensionMap();
        // Collection configs are built only on API 29 and later, where MediaStore.Downloads and
        // the relative_path column exist. Below that level storageConfigs stays empty.
        if(AppInfoUtils.getSdkLevel() >= Build.VERSION_CODES.Q){
            Log.i("SsjjMediaStore", "MediaStore init");
            createConfigs();
            fillConfigMap();
        }
    }

    /**
     * 文件后缀名与文件类型一一对应
     */
    private static void fillExtensionMap() {
        // Only these twelve lowercase extensions are recognised. Any other extension is later
        // treated as downloads by StorageFile.resolveMediaType.
        extensionCategories.put(".jpg", MediaCategory.pictures());
        extensionCategories.put(".jpeg", MediaCategory.pictures());
        extensionCategories.put(".png", MediaCategory.pictures());
        extensionCategories.put(".avi", MediaCategory.video());
        extensionCategories.put(".mov", MediaCategory.video());
        extensionCategories.put(".mp4", MediaCategory.video());
        extensionCategories.put(".pdf", MediaCategory.downloads());
        extensionCategories.put(".doc", MediaCategory.downloads());
        extensionCategories.put(".xml", MediaCategory.downloads());
        extensionCategories.put(".wma", MediaCategory.audio());
        extensionCategories.put(".wav", MediaCategory.audio());
        extensionCategories.put(".mp3", MediaCategory.audio());
    }

    /**
     * The lookup is exact and case-sensitive and includes the leading dot: ".jpg" gives the
     * pictures category, while ".JPG", "jpg" or an unlisted extension give null.
     */
    public static String getCategoryByExtension(String extension) {
        if (extensionCategories != null && !StringUtil.isEmpty(extension)) {
            return (String) extensionCategories.get(extension);
        }
        return null;
    }

    private static void createConfigs() {
        // The dcim and pictures categories both point at the images collection. The second
        // argument is the base string that ScopedStorageFile.getUri appends a row id to.
        dcimConfig = new MediaStoreConfig(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "content://media/external/images/media", "_id", "_data", "_display_name", "relative_path", "mime_type");
        picturesConfig = new MediaStoreConfig(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "content://media/external/images/media", "_id", "_data", "_display_name", "relative_path", "mime_type");
        audioConfig = new MediaStoreConfig(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "content://media/external/audio/media", "_id", "_data", "_display_name", "relative_path", "mime_type");
        videoConfig = new MediaStoreConfig(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "content://media/external/video/media", "_id", "_data", "_display_name", "relative_path", "mime_type");
        downloadsConfig = new MediaStoreConfig(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "content://media/external/downloads", "_id", "_data", "_display_name", "relative_path", "mime_type");
    }

    private static void fillDirectoryNames() {
        // The Environment constants give the standard folder names, such as "DCIM", "Music" and
        // "Movies", that paths are matched against.
        directoryNames.put(MediaCategory.dcim(), Environment.DIRECTORY_DCIM);
        directoryNames.put(MediaCategory.pictures(), Environment.DIRECTORY_PICTURES);
        directoryNames.put(MediaCategory.audio(), Environment.DIRECTORY_MUSIC);
        directoryNames.put(MediaCategory.video(), Environment.DIRECTORY_MOVIES);
        directoryNames.put(MediaCategory.downloads(), Environment.DIRECTORY_DOWNLOADS);
    }

    private static void fillConfigMap() {
        storageConfigs.put(MediaCategory.dcim(), dcimConfig);
        storageConfigs.put(MediaCategory.pictures(), picturesConfig);
        storageConfigs.put(MediaCategory.audio(), audioConfig);
        storageConfigs.put(MediaCategory.video(), videoConfig);
        storageConfigs.put(MediaCategory.downloads(), downloadsConfig);
    }

    /**
     * Returns the shared map itself, which ScopedStorageFile and StorageFile iterate to match
     * directory names.
     */
    static HashMap getDirectoryNames() {
        return directoryNames;
    }

    static String getDirectoryName(String category) {
        return (String) directoryNames.get(category);
    }

    /**
     * Gives null for any category missing from storageConfigs, which includes every category
     * before init or below API 29. The getters below then throw NullPointerException.
     */
    private static MediaStoreConfig getConfig(String category) {
        return (MediaStoreConfig) storageConfigs.get(category);
    }

    static Uri getContentUri(String category) {
        return getConfig(category).getUri();
    }

    static String getContentPath(String category) {
        return getConfig(category).getContentPath();
    }

    static String getIdColumn(String category) {
        return getConfig(category).getIdColumn();
    }

    static String getDataColumn(String category) {
        return getConfig(category).getDataColumn();
    }

    static String getDisplayNameColumn(String category) {
        return getConfig(category).getDisplayNameColumn();
    }

    static String getRelativePathColumn(String category) {
        return getConfig(category).getRelativePathColumn();
    }

    static String getMimeTypeColumn(String category) {
        return getConfig(category).getMimeTypeColumn();
    }

    /**
     * 文件夹名与文件类型一一对应
     */
    public static String getCategoryByDirectory(String directoryName) {
        if(!Ut.isStringEmpty(directoryName)){
            Iterator iterator = getDirectoryNames().entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry entry = (Map.Entry)iterator.next();
                if (((String)entry.getValue()).equalsIgnoreCase(directoryName)) {
                    return (String)entry.getKey();
                }
            }
            Ut.common_e("SsjjMediaStore", "传入文件类型为" + directoryName + ",不正确，请确认是否传错");
            return null;
        }else{
            Ut.common_i("SsjjMediaStore", "传入文件类型为空");
            return null;
        }
    }



}
