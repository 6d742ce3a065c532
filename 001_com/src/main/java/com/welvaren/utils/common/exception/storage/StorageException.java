package com.welvaren.utils.common.exception.storage;

/**
 * Thrown when a storage path, file name, file type or context is not usable.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
