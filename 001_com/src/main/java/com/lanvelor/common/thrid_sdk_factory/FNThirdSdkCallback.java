package com.lanvelor.common.thrid_sdk_factory;

/**
 * Result of a store-SDK call: code is one of FNThirdSdkCode's CODE_SUCCEED, CODE_FAILED,
 * CODE_CANCEL.
 */
public interface FNThirdSdkCallback {
    void onCallback(int code, String msg, FNThirdSdkParams data);
}
