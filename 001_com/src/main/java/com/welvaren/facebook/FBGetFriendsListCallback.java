package com.welvaren.facebook;

import java.util.ArrayList;

/**
 * Result of a friend-list request: the list of FBFriend, an empty answer, or an error.
 */
public interface FBGetFriendsListCallback {
    void ongetListSuccess(ArrayList friendList);

    void ongetListNull();

    void ongetListError();
}
