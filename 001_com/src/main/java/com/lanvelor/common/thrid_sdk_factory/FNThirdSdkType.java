/*
 * Names the supported third-party store SDKs, each paired with its lowercase string code; obtain
 * maps a code back to its constant.
 */
package com.lanvelor.common.thrid_sdk_factory;

public enum  FNThirdSdkType {
    HUAWEI("huawei"),
    OPPO("oppo"),
    ONESTORE("onestore"),
    SAMSUNG("samsung"),
    UNKNOWN("unknown");

    private String value;

    FNThirdSdkType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static FNThirdSdkType obtain(String code) {
        FNThirdSdkType sdkType = UNKNOWN;
        // An unmatched code yields UNKNOWN. A null code throws NullPointerException, because a
        // switch on a String cannot take null.
        switch (code) {
            case "huawei":
                sdkType = HUAWEI;
                break;
            case "oppo":
                sdkType = OPPO;
                break;
            case "onestore":
                sdkType = ONESTORE;
                break;
            case "samsung":
                sdkType = SAMSUNG;
                break;
            default:break;
        }

        return sdkType;
    }

}
