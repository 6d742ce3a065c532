/*
 * Validates the context and the path, then wraps one StorageFile: a ScopedStorageFile when
 * Ut.isOpenScopeStorage reports scoped storage, and a LegacyStorageFile otherwise. Path and Uri
 * queries are passed on to that object. createFileOnDisk asks it to create the file and logs the
 * outcome.
 */
package com.welvaren.utils.common.file.storage;

import android.content.Context;
import android.net.Uri;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.check.FileOperations;

public class FileEntity {

    private StorageFile file;

    public FileEntity(Context context, String path, String fileType) throws StorageException {
        //参数校验
        FileOperations.checkContext(context);
        FileOperations.checkPath(path);
        file = createStorageFile(context, path, fileType);
    }


    public String getAbsolutePath(){
        return file != null ? file.getAbsolutePath2() : null;
    }

    public Uri getUri(){
        return file != null ? file.getUri() : null;
    }

    /**
     * Package-private. It returns true only when the backing file reports success, and both
     * subclasses report success for a file that already exists.
     */
    boolean createFileOnDisk(){
        boolean result = false;
        if(file != null){
            if(file.createFile()){
                result = true;
                Ut.common_i("WelvarenFileEntity","创建文件成功");
            }else{
                Ut.common_e("WelvarenFileEntity","创建文件失败");
            }
        }
        return result;
    }

    private StorageFile createStorageFile(Context context, String path, String fileType) throws StorageException {
        if(Ut.isOpenScopeStorage(context)){
            file = new ScopedStorageFile(context, path, fileType);
        }else{
            file = new LegacyStorageFile(context, path, fileType);
        }
        return file;
    }


}
