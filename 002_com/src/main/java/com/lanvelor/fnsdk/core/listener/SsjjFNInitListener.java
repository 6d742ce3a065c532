/*
 * Init result; SsjjFNSDK.init calls onFailed itself when the platform adapter cannot be created.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {
    void onSucceed();

    void onFailed(String msg);
}
