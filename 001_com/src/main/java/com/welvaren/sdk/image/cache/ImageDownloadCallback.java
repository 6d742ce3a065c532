package com.welvaren.sdk.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * End of one image download: the file is decoded once, kept in the memory cache, and set on the
 * first view and on every view that waited for the same url (a view whose tag has moved on to
 * another url is left alone). The url leaves the waiting list either way.
 */
class ImageDownloadCallback extends RequestCallBack {

    final LocalImageCache cache;
    final String localPath;
    final String url;
    final ImageView imageView;

    ImageDownloadCallback(LocalImageCache cache, String localPath, String url, ImageView imageView) {
        this.cache = cache;
        this.localPath = localPath;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // The downloaded File comes back in the response (its name may differ from localPath).
        String path = responseInfo != null && responseInfo.result instanceof File ? ((File) responseInfo.result).getPath() : localPath;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        List views = (List) cache.pendingViews.remove(url);
        if (views == null) {
            views = new ArrayList();
            views.add(imageView);
        }
        if (bitmap == null) {
            Ut.base_e("LocalCacheUtil", "图片解码失败：" + url);
            return;
        }
        cache.memoryCache.putBitmap(url, bitmap);
        for (Object o : views) {
            ImageView view = (ImageView) o;
            if (view != null && url.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        cache.pendingViews.remove(url);
        Ut.base_e("LocalCacheUtil", "图片下载失败：" + url + "," + msg);
    }
}
