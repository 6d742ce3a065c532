/*
 * Payment result; SsjjFNSDK.pay gives the same instance to every adapter.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
    void onSucceed();

    void onFailed(String msg);

    void onCancel();
}
