/*
 * Stores files without scoped storage, working directly with java.io.File. A relative path is
 * placed under the external storage root, inside the standard directory for its category. The file
 * is created on disk together with any missing parent directories, and its Uri is a plain file
 * URI.
 */
package com.welvaren.utils.common.file.storage;

import android.content.Context;
import android.net.Uri;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.FilePathUtils;

import java.io.File;

public class LegacyStorageFile extends StorageFile{


    LegacyStorageFile(Context context, String path, String category) throws StorageException {
        super(context, path, category);
    }

    @Override
    protected void resolvePath() {

        // Example: the path "logs/a.txt" with the pictures category first becomes "/logs/a.txt",
        // then externalRoot + "/Pictures/logs/a.txt". Absolute paths are kept unchanged.
        if(!FilePathUtils.checkAbsolutePath(context, path)){
            prependBasePath();
        }
        absolutePath = path;


    }

    @Override
    protected boolean createFile() {
        boolean result = false;

        if(exists()){
            result = true;
        }else{
            // At this point path equals absolutePath, because resolvePath copied it after any
            // prefixing.
            result = createLegacyFile(path);
        }

        return result;
    }

    @Override
    protected Uri getUri() {
        return Uri.fromFile(new File(absolutePath));
    }



    private boolean createLegacyFile(String path) {
            boolean result = false;
            // Splits the path at its last separator into a directory and a file name. A file that
            // already exists counts as success, and any exception from mkdirs or createNewFile
            // gives false.
            String dirName = path.substring(0,
                    path.lastIndexOf(File.separator));
            String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
            Ut.common_i("WelvarenFile", "dirName = " + dirName);
            Ut.common_i("WelvarenFile", "fileName = " + fileName);
            try {
                File dir = new File(dirName);
                if (!dir.exists()) {
                    if (!dir.mkdirs()){
                        return false;
                    }
                }
                File file = new File(dir, fileName);
                if (!file.exists()) {
                    if (!file.createNewFile()){
                        return false;
                    }else{
                        result = true;
                    }
                }else{
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
    }


    private void prependBasePath() {
            if(!Ut.isStringEmpty(path)){
                if( path.indexOf(File.separator) != 0){
                    path = File.separator + path;
                }
                String basepath = FilePathUtils.getExternalStoragePath(context);
                path = basepath + File.separator + MediaStoreHelper.getDirectoryName(fileType) + path;
            }
    }
}
