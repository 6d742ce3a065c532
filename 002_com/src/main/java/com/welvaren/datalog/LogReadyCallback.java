package com.welvaren.datalog;

/**
 * onReady is called once per lookup, whether the lookup succeeded or failed.
 */
public interface LogReadyCallback {

    /**
     * Call by other threads
     */
    void onReady();
}
