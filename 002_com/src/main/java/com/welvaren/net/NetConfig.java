package com.welvaren.net;

import android.content.Context;

import com.welvaren.sdk.base.util.NetworkUtil;

/**
 * Network facts for the data log. advertisingId is "" until the advertising id lookup
 * (WelvarenDataLog.initParamsThread) has run; netParam is the current network's name ("WIFI",
 * "4G", "NO_NET", ...), read when the instance is made.
 */
public class NetConfig {

    public static String advertisingId = "";

    private static NetConfig instance;

    public String netParam = "";

    private NetConfig(Context context) {
        netParam = NetworkUtil.getCurrentNetworkName(context);
    }

    public static synchronized NetConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NetConfig(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }
}
