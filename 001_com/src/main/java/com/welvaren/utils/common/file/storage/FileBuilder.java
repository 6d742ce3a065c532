/*
 * Collects a context, a path and an optional file type, and turns them into a FileEntity. build
 * only resolves the path, while buildAndCreate also asks the entity to create the file.
 */
package com.welvaren.utils.common.file.storage;

import android.content.Context;

import com.welvaren.utils.common.exception.storage.StorageException;

public class FileBuilder {

    private Context context;
    private String path;
    private String fileType;
    private FileEntity entity;

    public FileBuilder(Context context, String path){
        this.context = context;
        this.path = path;
    }

    public FileBuilder(Context context, String path, String fileType) {
        this.context = context;
        this.path = path;
        this.fileType = fileType;
    }

    public FileEntity build() throws StorageException {
        entity = new FileEntity(context, path, fileType);
        return entity;
    }

    /**
     * This reuses the entity from an earlier build() call, so both calls hand back the same
     * object. The result of the creation is not returned, only the entity.
     */
    public FileEntity buildAndCreate() throws StorageException {
        if(entity == null){
            entity = new FileEntity(context, path, fileType);
        }
        entity.createFileOnDisk();
        return entity;
    }
}
