/*
 * Base class for the two storage strategies. Its constructor fixes the order of work. First it
 * rewrites well-known device path prefixes to the ones this device uses and records the file type.
 * Next it flags whether FilePathUtils.isInternalOrExternalPath accepts the path. Only then does it
 * let the subclass compute absolutePath in resolvePath. It also supplies the existence check, plus
 * category guesses from an extension or a parent directory that subclasses use when no type was
 * given.
 */
package com.welvaren.utils.common.file.storage;

import android.content.Context;
import android.net.Uri;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.FilePathUtils;
import com.welvaren.utils.common.file.FileUtils;
import com.welvaren.utils.common.file.storage.category.MediaCategory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class StorageFile {

    protected Context context;

    String path;

    String absolutePath;

    String fileType;

    boolean isLegacyPath;


    StorageFile(Context context, String path, String fileType) throws StorageException {
        this.context = context;
        this.path = normalizePath(context, path);
        this.fileType = fileType;
        isLegacyPath = FilePathUtils.isInternalOrExternalPath(context, this.path);
        // resolvePath runs inside this constructor, before subclass field initializers, so
        // subclasses must not rely on their own initialised fields there.
        resolvePath();
    }

    protected abstract void resolvePath() throws StorageException;

    boolean exists(){
        return FileUtils.isFileExists(absolutePath);
    }

    protected abstract boolean createFile();

    protected abstract Uri getUri();

    protected String getAbsolutePath2(){
        Ut.base_i("WelvarenFile", "绝对路径为：" + absolutePath);
        return absolutePath;
    }

    protected String resolveMediaType(String fileName) {
        // Any miss gives the downloads category: a name with no dot, an empty suffix, or an
        // extension absent from the MediaStoreHelper table. The initial empty string is always
        // overwritten.
        String fileType = ""; // 默认为Downloads类型
        if (!StringUtil.isEmpty(fileName) && fileName.contains(".")) {
            String pathSuffix = FileUtils.extractPathSuffix(fileName);
            if (!StringUtil.isEmpty(pathSuffix)) {
                fileType =  MediaStoreHelper.getCategoryByExtension(pathSuffix);
                if (fileType == null) {
                    fileType = MediaCategory.downloads();
                }
            } else {
                fileType = MediaCategory.downloads();
            }
        } else {
            fileType = MediaCategory.downloads();
        }
        return fileType;
    }

    protected String resolveDirectoryType(String filePath) {
        String fileType = MediaCategory.downloads(); // 默认为Downloads类型
        // Only the first directory of the parent path counts: "Movies/clips" is cut to "Movies"
        // and gives the video category. An unmatched or empty parent gives downloads.
        String directoryName = FilePathUtils.getParentPath(context, filePath);
        if(!StringUtil.isEmpty(directoryName)){
            if(directoryName.contains("/")){
                directoryName = directoryName.substring(0, directoryName.indexOf("/"));
            }
            HashMap directories = MediaStoreHelper.getDirectoryNames();
            Iterator iterator = directories.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry)iterator.next();
                if(entry.getValue().equals(directoryName)){
                    fileType = (String) entry.getKey();
                    return fileType;
                }
            }
            return fileType;
        }else{
            return fileType;
        }
    }

    private String normalizePath(Context context, String filePath) {
        try{
            String[] dataFilesPaths = {"/data/data", "/data/user/0"};
            String[] sdcardPaths = {"/sdcard", "/storage/emulated/0", "/storage/emulated/legacy", "/mnt/sdcard", "/storage/sdcard0"};
            String dfPrefix; // 旧的/data/data路径
            String sdPrefix; // 旧的/sdcard路径
            // Example: on a device whose files dir starts with /data/user/0,
            // "/data/data/pkg/files/a" becomes "/data/user/0/pkg/files/a". The data prefixes are
            // tried first and return at once. replaceFirst treats the prefix as a regex, which is
            // literal here because the prefixes hold only letters, digits and slashes.
            dfPrefix = findPrefix(filePath, dataFilesPaths);
            if(!Ut.isStringEmpty(dfPrefix)){
                String parentPath = context.getFilesDir().getAbsolutePath();
                String dfNewPrefix = findPrefix(parentPath, dataFilesPaths);
                if(!Ut.isStringEmpty(dfNewPrefix)){
                    filePath = filePath.replaceFirst(dfPrefix, dfNewPrefix);
                    return filePath;
                }
            }

            sdPrefix = findPrefix(filePath, sdcardPaths);
            if(!Ut.isStringEmpty(sdPrefix)){
                // getExternalFilesDir may return null, which ends in the catch below and leaves
                // the path unchanged.
                String parentPath = context.getExternalFilesDir("").getAbsolutePath();
                String sdNewPrefix = findPrefix(parentPath, sdcardPaths);
                if(!Ut.isStringEmpty(sdNewPrefix)){
                    filePath = filePath.replaceFirst(sdPrefix, sdNewPrefix);
                }
            }
        }catch (Throwable e){
        }
        return filePath;
    }

    /**
     * The first match in array order wins, using a plain startsWith test. An empty result means no
     * listed prefix matched.
     */
    private String findPrefix(String filePath, String[] paths) {
        for (String path : paths) {
            if (filePath.startsWith(path)) {
                return path;
            }
        }
        return "";
    }
}
