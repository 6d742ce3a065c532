package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
    public String uid;
    public String name;
    /** JSON text with the platform's login fields */
    public String ext;
}
