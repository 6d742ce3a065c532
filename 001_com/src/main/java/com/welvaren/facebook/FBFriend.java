package com.welvaren.facebook;

/**
 * A Facebook friend: Facebook id, name and picture, and the platform account it maps to.
 */
public class FBFriend {
    public String id;
    public String fbName;
    public String imageURL;
    public String userId;
    public String userName;
}
