package com.welvaren.sdk;

/**
 * Host choice for pay pages that are opened as a URL (BgpPayAction). The server URLs already come
 * from the configured domain (ServerConfig); the SDK knows no second host to fail over to, so a
 * URL is kept as it is.
 */
public class BgpManager {

    public static String resolveHost(String url) {
        return url;
    }
}
