package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * Result of one request, delivered on the main thread. A cancelled request gets no call.
 */
public abstract class RequestCallBack<T> {

    /** The request is queued and waits for a worker. */
    public void onWaiting() {
    }

    /** A worker has started the request. */
    public void onStarted() {
    }

    /** Progress of a download (isUploading false); total is -1 when unknown. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
