package com.lanvelor.fnsdk.lib.sdk;

/**
 * Result of an FNSDK call: 1 success, -1 failure.
 */
public interface FNBack {
    void onBack(int result, String msg, FNParam data);
}
