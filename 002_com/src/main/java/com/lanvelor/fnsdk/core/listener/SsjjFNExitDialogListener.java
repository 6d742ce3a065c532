/*
 * Callback that SsjjFNSDK.showPlatformExitDialog hands to every adapter.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
    void onExit();
}
