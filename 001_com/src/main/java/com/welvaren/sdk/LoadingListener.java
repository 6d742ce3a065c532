package com.welvaren.sdk;

/**
 * Told when a pay-config load ends: onComplete after a parsed reply, onError with a code ("1")
 * after a failed or unreadable one.
 */
public interface LoadingListener {
    void onComplete();

    void onError(String code);
}
