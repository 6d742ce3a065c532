/*
 * Keeps decoded bitmaps by url in an LruCache whose budget is counted in bytes, so eviction
 * follows memory use rather than entry count.
 */
package com.welvaren.sdk.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images by url, up to an eighth of the heap.
 */
class MemoryCache {

    /**
     * Budget is maxMemory/8 bytes; a 256 MB heap gives 32 MB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    Bitmap getBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    void putBitmap(String url, Bitmap bitmap) {
        // LruCache rejects null keys and values, so those are skipped here.
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
