package com.lanvelor.fnsdk.tool.crashcatch2.core;

/**
 * Result of a crash-server request: code 0 is success; otherwise the server's code, or -1 when
 * the request failed, with a message.
 */
public interface FNCrashListener {
    void onCallback(int code, String msg);
}
