/*
 * A fluent handle on a public file. from() keeps the context and name, media() or download() sets
 * the category, and getUri() or getPath() hands all three to FileBuilder to find the file.
 */
package com.welvaren.utils.common.file.storage;

import android.content.Context;
import android.net.Uri;

import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.storage.category.MediaCategory;

/**
 * A file in a public media directory: media() lets the name's suffix pick the category,
 * download() puts it under Downloads.
 */
public class MediaFile {

    private final Context context;
    private final String fileName;
    /**
     * Null until download() sets it; the last call of media() or download() wins, and the value
     * goes to FileBuilder unchanged.
     */
    private String fileType;

    private MediaFile(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public static MediaFile from(Context context, String fileName) {
        return new MediaFile(context, fileName);
    }

    public MediaFile media() {
        fileType = null;
        return this;
    }

    public MediaFile download() {
        fileType = MediaCategory.downloads();
        return this;
    }

    /**
     * Each call makes a new FileBuilder, so getUri and getPath each redo the lookup and may each
     * throw StorageException.
     */
    public Uri getUri() throws StorageException {
        return new FileBuilder(context, fileName, fileType).build().getUri();
    }

    public String getPath() throws StorageException {
        return new FileBuilder(context, fileName, fileType).build().getAbsolutePath();
    }
}
