package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the SDK shares at run time, by name. A value not set yet reads as null.
 */
public class FNInfo {
    /** the device id the FN SDK reports, set by SsjjFNSDK.init */
    public static final String KEY_DEVICE_ID = "hwDeviceId";

    private static final Map<String, String> sValues = new HashMap<String, String>();

    public static synchronized String getValue(String key) {
        return sValues.get(key);
    }

    public static synchronized void setValue(String key, String value) {
        sValues.put(key, value);
    }
}
