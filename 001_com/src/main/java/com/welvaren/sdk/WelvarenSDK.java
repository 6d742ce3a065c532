package com.welvaren.sdk;

import android.content.Context;

/**
 * The platform's core: the settings that init receives and the context the platform classes
 * share. The facade com.welvaren.net.Welvaren hands the game's calls on through it.
 */
public class WelvarenSDK {
    public static final String SDK_VERSION = "5.2.0";
    public static final String TAG_LOGIN = "login";

    public static String mClientId;
    public static String mClientKey;
    public static String mRegion = "6";
    public static boolean isTempLogin;

    private static WelvarenSDK instance;

    public Context context;
    public Context mContext;

    public static synchronized WelvarenSDK getInstance() {
        if (instance == null) {
            instance = new WelvarenSDK();
        }
        return instance;
    }

    public void init(Context context, String clientId, String clientKey, String region) {
        this.context = context;
        this.mContext = context;
        mClientId = clientId;
        mClientKey = clientKey;
        mRegion = region;
        context.getSharedPreferences("language", 0).edit().putString("language", region).commit();
    }

    /** The region id of the SDK's language ("6" en, "5" th, "8" vn, ...). */
    public String getSdkCurLanguage(Context context) {
        return context.getSharedPreferences("language", 0).getString("language", mRegion);
    }
}
