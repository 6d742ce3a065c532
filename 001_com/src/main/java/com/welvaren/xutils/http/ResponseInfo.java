package com.welvaren.xutils.http;

/**
 * A finished request: {@code result} holds the reply body (a String), or the File for a download.
 */
public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
