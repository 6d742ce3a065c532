package com.welvaren.xutils.http;

/**
 * A finished request: {@code a} holds the reply body (a String), or the File for a download.
 */
public class ResponseInfo<T> {

    public T a;

    public ResponseInfo(T result) {
        this.a = result;
    }
}
