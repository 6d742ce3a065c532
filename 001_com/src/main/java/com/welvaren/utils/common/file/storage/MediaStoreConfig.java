/*
 * An immutable holder: every field is final and set once in the constructor, and each getter
 * returns its field unchanged.
 */
package com.welvaren.utils.common.file.storage;

import android.net.Uri;

/**
 * The MediaStore collection and column names of one media category.
 */
class MediaStoreConfig {

    private final Uri uri;
    private final String contentPath;
    private final String idColumn;
    private final String dataColumn;
    private final String displayNameColumn;
    private final String relativePathColumn;
    private final String mimeTypeColumn;

    /**
     * The order of the arguments matters: all but the first are Strings, so two swapped column
     * names still compile but give the wrong column. No argument is checked, so a null is returned
     * as is by its getter.
     */
    MediaStoreConfig(Uri uri, String contentPath, String idColumn, String dataColumn,
                     String displayNameColumn, String relativePathColumn, String mimeTypeColumn) {
        this.uri = uri;
        this.contentPath = contentPath;
        this.idColumn = idColumn;
        this.dataColumn = dataColumn;
        this.displayNameColumn = displayNameColumn;
        this.relativePathColumn = relativePathColumn;
        this.mimeTypeColumn = mimeTypeColumn;
    }

    /**
     * The getters are package-private like the class, so only code in this storage package can
     * read a config.
     */
    Uri getUri() {
        return uri;
    }

    String getContentPath() {
        return contentPath;
    }

    String getIdColumn() {
        return idColumn;
    }

    String getDataColumn() {
        return dataColumn;
    }

    String getDisplayNameColumn() {
        return displayNameColumn;
    }

    String getRelativePathColumn() {
        return relativePathColumn;
    }

    String getMimeTypeColumn() {
        return mimeTypeColumn;
    }
}
