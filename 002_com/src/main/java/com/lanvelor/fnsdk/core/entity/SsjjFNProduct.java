/*
 * A plain holder of one purchase; SsjjFNSDK.pay passes the same object to every adapter.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
    public String uid;
    public String serverId;
    public String price;
    public String callbackInfo;
    public String level;
    public String roleId;
    public String productName;
    public String productId;
}
