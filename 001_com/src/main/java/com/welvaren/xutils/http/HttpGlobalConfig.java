package com.welvaren.xutils.http;

import com.welvaren.xutils.http.client.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply cache of the client: successful replies, per method + URL + body, kept for an expiry time
 * in milliseconds. Only GET is cached until {@link #setEnabled} says otherwise.
 */
public class HttpGlobalConfig {

    private static long defaultExpiry = 60 * 1000L;

    private final Map<String, Object[]> entries = new HashMap<String, Object[]>();
    private boolean getEnabled = true;
    private boolean postEnabled = false;

    /** Expiry (ms) of clients that set none of their own. */
    public static void setTimeout(long expiryMillis) {
        defaultExpiry = expiryMillis;
    }

    public static long getDefaultExpiry() {
        return defaultExpiry;
    }

    public synchronized void setEnabled(HttpMethod method, boolean enabled) {
        if (method == HttpMethod.GET) {
            getEnabled = enabled;
        } else {
            postEnabled = enabled;
        }
        if (!enabled) {
            entries.clear();
        }
    }

    public synchronized boolean isEnabled(HttpMethod method) {
        return method == HttpMethod.GET ? getEnabled : postEnabled;
    }

    /** The cached reply, or null when there is none or it has expired. */
    public synchronized String get(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= (Long) entry[1]) {
            entries.remove(key);
            return null;
        }
        return (String) entry[0];
    }

    public synchronized void put(String key, String reply, long expiryMillis) {
        entries.put(key, new Object[]{reply, System.currentTimeMillis() + expiryMillis});
    }
}
