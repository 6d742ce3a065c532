/*
 * Guards for the storage code: each check returns silently when its argument is usable and
 * otherwise throws StorageException with a message naming the problem.
 */
package com.welvaren.utils.common.file.check;

import android.content.Context;

import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.storage.category.MediaCategory;

/**
 * Argument checks for the storage classes.
 */
public class FileOperations {

    public static void checkContext(Context context) throws StorageException {
        if (context == null) {
            throw new StorageException("context is null");
        }
    }

    public static void checkPath(String path) throws StorageException {
        if (StringUtil.isEmpty(path)) {
            throw new StorageException("path is empty");
        }
    }

    public static void checkFileName(String fileName) throws StorageException {
        if (StringUtil.isEmpty(fileName)) {
            throw new StorageException("file name is empty");
        }
    }

    public static void checkFileType(String fileType) throws StorageException {
        // Only the five strings from MediaCategory pass, compared with equals, so case matters; a
        // null fails every comparison and is rejected, and "Pictures" throws while "pictures"
        // passes.
        if (!MediaCategory.dcim().equals(fileType) && !MediaCategory.pictures().equals(fileType)
                && !MediaCategory.audio().equals(fileType) && !MediaCategory.video().equals(fileType)
                && !MediaCategory.downloads().equals(fileType)) {
            // The message carries the rejected value, so a null shows here as "null".
            throw new StorageException("file type is not valid: " + fileType);
        }
    }
}
