/*
 * Callback that SsjjFNSDK.exit passes to each adapter's exit.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {
    void onCompleted();
}
