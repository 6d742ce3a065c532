/*
 * Reports an outcome as onSuccess or onFail, with no data passed.
 */
package com.welvaren.facebook;

public interface FBInviteFriendsCallback {
    void onSuccess();

    void onFail();
}
