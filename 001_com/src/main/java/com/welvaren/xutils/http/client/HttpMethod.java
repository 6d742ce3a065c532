package com.welvaren.xutils.http.client;

/**
 * Request methods the client sends.
 */
public enum HttpMethod {
    GET,
    POST
}
