package com.lanvelor.common.thrid_sdk_factory;

/**
 * The purchase handed to a store strategy's pay; each field goes to the store plugin under its
 * own name.
 */
public class FNThirdSdkProduct {
    public String productId;
    public String token;
    public String uid;
    public String roleId;
    public String serverId;
    public String callbackInfo;
}
