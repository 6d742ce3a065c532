/*
 * Stores and reads downloaded images as files under the app's external files directory, each named
 * by the MD5 of its URL, and merges concurrent downloads of one URL. pendingViews maps each URL
 * whose download has started to the list of ImageViews waiting on it. The first request for a URL
 * starts the HTTP download with an ImageDownloadCallback, and later requests join that URL's list.
 * loadImage and getLocalBitmap build the same path, so a file written by a download is the one the
 * next lookup finds.
 */
package com.welvaren.sdk.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LocalImageCache {
    /**
     * Raw map from URL to a List of ImageViews. A key is added when the first download for that
     * URL is started here.
     */
    HashMap pendingViews = new HashMap();
    final MemoryCache memoryCache;

    public LocalImageCache(MemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        downloadImage(imageView, url, context.getExternalFilesDir(null) + "/welvaren/cache/haiwai/" + Ut.md5(url));
    }

    public Bitmap getLocalBitmap(Context context, String url) {
        Bitmap bitmap = null;
        String path = context.getExternalFilesDir(null) + "/welvaren/cache/haiwai/" + Ut.md5(url);
        // A file is decoded only if it exists; otherwise null is returned, which ImageLoader
        // treats as a miss before it falls through to a download.
        if (new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    private void downloadImage(ImageView imageView, String url, String localPath) {
        HttpUtils httpClient = new HttpUtils();
        // For a URL already in the map, the file is checked first. If it is on disk, it is decoded
        // into the view at once; the view is added to the waiting list only while the file is
        // absent.
        if (pendingViews.containsKey(url)) {
            if (Ut.isFileExist(localPath)) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(localPath));
            } else {
                Ut.base_i("LocalCacheUtil", "存在重复url，加入列表");
                List viewList = (List) pendingViews.get(url);
                if (viewList != null) {
                    viewList.add(imageView);
                }
            }
        } else {
            // 同一 url 的下载只发起一次，其余 ImageView 加入等待列表
            List viewList = new ArrayList();
            viewList.add(imageView);
            pendingViews.put(url, viewList);

            Ut.base_i("LocalCacheUtil", "图片保存路径：" + localPath);
            // The callback receives this cache, so it can reach pendingViews and memoryCache, plus
            // the target path, the URL and the first view.
            httpClient.download(url, localPath, true, true, new ImageDownloadCallback(this, localPath, url, imageView));
        }
    }
}
