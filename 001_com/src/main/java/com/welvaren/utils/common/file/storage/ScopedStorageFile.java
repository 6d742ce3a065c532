/*
 * Resolves and creates files under scoped storage. resolvePath runs from the StorageFile
 * constructor and sorts the input into three cases. Paths flagged isLegacyPath are used as they
 * are and handled with java.io.File. Absolute paths whose first folder is a standard media
 * directory are kept. Other paths are rebuilt under the directory of their category, which gives
 * the relativePath and fileName that MediaStore needs. createFile then inserts a MediaStore row,
 * and getUri finds that row again by its data column to build a content Uri.
 */
package com.welvaren.utils.common.file.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.FilePathUtils;
import com.welvaren.utils.common.file.check.FileOperations;
import com.welvaren.utils.common.file.storage.category.MediaCategory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScopedStorageFile extends StorageFile{

    /**
     * resolvePath fills relativePath and fileName while the superclass constructor runs, which is
     * before this class's field initializers execute. Giving these fields an initializer would
     * overwrite the values set there.
     */
    private String relativePath;

    private String fileName;


    ScopedStorageFile(Context context, String path, String category) throws StorageException {
        super(context, path, category);

    }

    @Override
    protected void resolvePath() throws StorageException {
        //判断传入路径是否为绝对路径，否则按相对路径处理
        if(FilePathUtils.checkAbsolutePath(context, path)){
            fileName = FilePathUtils.getFileName(path);
            // Legacy paths leave relativePath null, and createFile and getUri take the
            // java.io.File route for them.
            if(isLegacyPath){
                absolutePath = path;
            }else{
                String pathPrefix = FilePathUtils.getParentPath(context, path);
                //判断文件路径是否合规，若为合规路径，则使用该路径，否则按文件类型目录拼接新的路径
                if(isValidMediaPath(context, path)){
                    if(fileType == null){
                        fileType = resolveDirectoryType(path);
                    }
                    absolutePath = path;
                    relativePath = pathPrefix;

                }else{
                    // In this branch the parent path from FilePathUtils is nested under the
                    // category directory. When no type was given, the category is guessed from the
                    // file extension.
                    if(fileType == null){
                        fileType = resolveMediaType(fileName);
                    }
                    if(!StringUtil.isEmpty(pathPrefix)){
                        relativePath = MediaStoreHelper.getDirectoryName(fileType) + File.separator+pathPrefix;
                    }else{
                        relativePath = MediaStoreHelper.getDirectoryName(fileType);
                    }
                    absolutePath = FilePathUtils.getExternalStoragePath(context) + File.separator + relativePath + File.separator + fileName;
                }
            }
        }else{
            // A relative path gets no type inference, so the fileType passed in is checked here.
            FileOperations.checkFileType(fileType);
            if(File.separator.equals(path.substring(0,1))){
                path = path.substring(1);
            }
            // Example with the downloads category: "/a.txt" loses its leading separator and has no
            // other separator. relativePath therefore becomes "Download", and absolutePath becomes
            // externalRoot + "/Download/a.txt".
            if(path.indexOf(File.separator) > 0){
                relativePath = FilePathUtils.getParentPath(context, path);
                fileName = FilePathUtils.getFileName(path);
            } else{
                relativePath = "";
                fileName = path;
            }
            if(Ut.isStringEmpty(relativePath)){
                relativePath = MediaStoreHelper.getDirectoryName(fileType);
            }else{
                relativePath = MediaStoreHelper.getDirectoryName(fileType) + File.separator + relativePath;
            }
            absolutePath = FilePathUtils.getExternalStoragePath(context) + File.separator + relativePath + File.separator + fileName;

        }
        // The file name is checked in every branch, after it has been extracted.
        FileOperations.checkFileName(fileName);

        Ut.common_i("WelvarenFile","文件类型："+MediaStoreHelper.getDirectoryName(fileType));
        Ut.common_i("WelvarenFile","absolutePath = "+absolutePath);
        Ut.common_i("WelvarenFile","relativePath = "+relativePath);
        Ut.common_i("WelvarenFile","fileName = "+fileName);
    }


    /**
     * 通过创建此目录的文件来进行校验（媒体库插入数据）
     * @return true：数据插入成功/文件已存在，flase：数据插入失败/文件不存在
     */
    @Override
    protected boolean createFile() {
        boolean result = false;
        // A file that already exists on disk is reported as success without touching MediaStore.
        if(exists()){
            result = true;
        }else{
            if(isLegacyPath){
                try {
                    // createNewFile does not create missing parent directories, and an IOException
                    // leaves the result false.
                    result = new File(absolutePath).createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                result = insertMediaFile(fileType, relativePath, fileName);
            }
        }

        return result;
    }

    @Override
    protected Uri getUri() {
        //分区存储模式下，通过文件路径获取文件Uri，流程为由文件路径（path）从媒体库获取该文件对应的id，在通过该id与媒体库Uri拼接该文件所对应的Uri
        Uri uri = null;
        if(isLegacyPath){
            uri = Uri.fromFile(new File(absolutePath));
        }else{
            if(isValidMediaPath(context, absolutePath)){
                try {
                    Cursor cursor = context.getContentResolver().query(
                            MediaStoreHelper.getContentUri(fileType),
                            new String[]{MediaStoreHelper.getIdColumn(fileType)}, MediaStoreHelper.getDataColumn(fileType) + "=? ",
                            new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // The id column is read by the literal name _id, which matches the id
                        // column that every config uses.
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        Uri baseUri = Uri.parse(
                                MediaStoreHelper.getContentPath(fileType));
                        cursor.close();
                        return Uri.withAppendedPath(baseUri, ""+id);
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return null;
                    }
                } catch (Exception e) {
                    // A failed query is logged and falls through to the final return of null.
                    Ut.common_exception("WelvarenFile", e);
                }
            }else{
                Log.e("WelvarenFile","传入路径："+absolutePath+",该路径并不符合分区存储规范，只可进行读取，请尽早迁移至合法路径");
            }

        }


        return uri;
    }


    /**
     * 插入媒体库数据
     * @return 插入成功为true，插入失败为false
     */
    private boolean insertMediaFile(String fileType, String relativepath, String fileName) {
        // Inserts a row with the display name, relative path and MIME type into the collection for
        // the category. Success means insert returned a non-null Uri; any exception gives false.
        ContentValues values = null;
        boolean result = false;
        values = new ContentValues(3);
        try {
            values.put(
                    MediaStoreHelper.getDisplayNameColumn(fileType),fileName);
            values.put(
                    MediaStoreHelper.getRelativePathColumn(fileType), relativepath);
            String mime_type_image = "image/*";
            String mime_type_audio = "audio/*";
            String mime_type_vidoe = "video/*";
            String mime_type_download = "vnd.android.cursor.dir/download";
            String mime_type = mime_type_image;
            if (MediaCategory.dcim().equals(fileType) || MediaCategory.pictures().equals(fileType)) {
                mime_type = mime_type_image;
            } else if (MediaCategory.audio().equals(fileType)) {
                mime_type = mime_type_audio;
            } else if (MediaCategory.video().equals(fileType)) {
                mime_type = mime_type_vidoe;
            } else if (MediaCategory.downloads().equals(fileType)) {
                mime_type = mime_type_download;
            }
            values.put(
                    MediaStoreHelper.getMimeTypeColumn(fileType), mime_type);
            Uri inserted = context.getContentResolver().insert(MediaStoreHelper.getContentUri(fileType), values);

            result = inserted != null;
        } catch (Exception e) {
            Ut.common_exception("WelvarenFile", e);
        }
        try {
            return result;
        } catch (Exception e) {
            Ut.common_exception("WelvarenFile", e);
            return false;
        }
    }

    /**
     * 检测filePath是否为符合规定的路径
     */
    private boolean isValidMediaPath(Context context, String filePath) {
        // Null or empty paths are rejected before any substring arithmetic.
        if(Ut.isStringEmpty(filePath)){
            Ut.common_i("WelvarenFile", "该绝对路径为空");
            return false;
        }else{
            // Drops the external storage root and one separator from filePath, assuming it starts
            // with them. The path is accepted only when the first remaining segment exactly equals
            // a standard directory name. externalRoot + "/Pictures/x/a.png" gives "Pictures" and
            // passes, while a path starting with "/pictures/" fails because case matters here.
            String ex = FilePathUtils.getExternalStoragePath(context);
            String suffix = filePath.substring(ex.length() + 1);
            String[] p = suffix.split(File.separator);
            if(p.length > 0){
                // An empty first segment, as from a doubled separator after the root, is rejected.
                if(Ut.isStringEmpty(p[0])){
                    return false;
                }
                HashMap directories = MediaStoreHelper.getDirectoryNames();
                Iterator iterator = directories.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if(entry.getValue().equals(p[0])){
                        Ut.common_i("WelvarenFile", "该绝对路径为合法路径");
                        return true;
                    }
                }
                Ut.common_i("WelvarenFile", "该绝对路径为不合法路径");
                return false;
            }else{
                Ut.common_i("WelvarenFile", "该绝对路径为不合法路径");
                return false;
            }
        }
    }
}
