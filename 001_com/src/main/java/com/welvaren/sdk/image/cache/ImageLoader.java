/*
 * Resolves a bitmap for an ImageView by trying an in-memory cache, then an on-disk file, and only
 * then starting a download. The single MemoryCache instance is also passed to LocalImageCache, so
 * both layers work with the same store.
 */
package com.welvaren.sdk.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welvaren.utils.Ut;

public class ImageLoader {
    private final MemoryCache memoryCache = new MemoryCache();
    private final LocalImageCache localCache = new LocalImageCache(memoryCache);

    public void loadImage(Context context, ImageView imageView, String url) {
        imageView.setTag(url);
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            Ut.base_i("BitmapUtil", "获取内存缓存成功：" + url);
            imageView.setImageBitmap(bitmap);
        } else {
            Bitmap localBitmap = localCache.getLocalBitmap(context, url);
            if (localBitmap != null) {
                Ut.base_i("BitmapUtil", "获取本地缓存成功：" + url);
                imageView.setImageBitmap(localBitmap);
                // A file hit is copied into memory, so the next call for the same URL is answered
                // by the first check without reading the disk again.
                memoryCache.putBitmap(url, localBitmap);
            } else {
                Ut.base_i("BitmapUtil", "没有缓存，开始下载图片：" + url);
                localCache.loadImage(context, imageView, url);
            }
        }
    }
}
