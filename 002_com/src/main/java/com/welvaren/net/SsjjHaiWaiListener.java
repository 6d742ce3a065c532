package com.welvaren.net;

/** Result of a platform call: 0 = ok, 1 = fail, 2 = cancel. */
public interface SsjjHaiWaiListener {
    void onCallback(int code, String msg, SsjjHaiWaiParams params);
}
