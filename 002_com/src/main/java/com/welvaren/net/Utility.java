package com.welvaren.net;

import android.util.Log;

import com.welvaren.xutils.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Query-string encoding and a blocking HTTP call. */
public class Utility {

    private static final String TAG = "Welvaren";

    /** key=value pairs joined with '&', URL-encoded as UTF-8; a null value gives "key=". */
    public static String encodeUrl(WelvarenParameters parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parameters.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            String value = parameters.getValue(i);
            sb.append(encode(parameters.getKey(i))).append('=').append(value == null ? "" : encode(value));
        }
        return sb.toString();
    }

    /**
     * Requests url with the given method on the calling thread (never the main thread) and
     * returns the reply body, also for an HTTP error status. With debug, the URL and reply are
     * logged.
     */
    public static String openUrl(String url, String method, boolean debug) throws IOException {
        if (debug) {
            Log.d(TAG, method + " " + url);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String reply = HttpUtils.readString(in);
            if (debug) {
                Log.d(TAG, code + " " + reply);
            }
            return reply;
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
