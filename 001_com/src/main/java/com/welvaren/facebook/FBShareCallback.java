/*
 * Reports an outcome as onShareSuccess or onShareFail, with no data passed.
 */
package com.welvaren.facebook;

public interface FBShareCallback {
    void onShareSuccess();

    void onShareFail();
}
