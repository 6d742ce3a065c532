package com.welvaren.utils.common.file.storage.category;

/**
 * The media categories a public file belongs to; the keys of MediaStoreHelper's tables.
 */
public class MediaCategory {

    public static String dcim() {
        return "dcim";
    }

    public static String pictures() {
        return "pictures";
    }

    public static String audio() {
        return "audio";
    }

    public static String video() {
        return "video";
    }

    public static String downloads() {
        return "downloads";
    }

    /**
     * The category used when the caller names none (downloads, as in StorageFile).
     */
    public static String defaultFileType() {
        return downloads();
    }
}
