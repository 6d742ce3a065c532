package com.welvaren.xutils.http;

/**
 * Handle of a running request.
 */
public class HttpHandler {

    private volatile boolean cancelled;
    private volatile java.net.HttpURLConnection connection;

    /** Cancels the request: its callback is not called any more. */
    public void cancel() {
        cancelled = true;
        java.net.HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setConnection(java.net.HttpURLConnection connection) {
        this.connection = connection;
        if (cancelled) {
            connection.disconnect();
        }
    }
}
