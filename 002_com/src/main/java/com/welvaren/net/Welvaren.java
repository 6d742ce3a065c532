package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.content.Context;

import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;

import java.util.HashMap;

/**
 * The platform's facade: the game side (FNAdapterHW, FNSpecialAdapterHW) calls only this class,
 * and each call is handed on to the platform class that does the work.
 */
public class Welvaren {
    public static String clientId;
    public static String clientKey;
    public static boolean isDebug;

    private static Welvaren instance;

    private Object fbCallbackManager;

    public static synchronized Welvaren getInstance() {
        if (instance == null) {
            instance = new Welvaren();
        }
        return instance;
    }

    public static void init(Activity activity, String clientId, String clientKey, String googlePublicKey, String region) {
        Welvaren.clientId = clientId;
        Welvaren.clientKey = clientKey;
        WelvarenSDK.getInstance().init(activity, clientId, clientKey, region);
    }

    /** The region id of the SDK's current language. */
    public static String getSdkCurLanguage(Activity activity) {
        return WelvarenSDK.getInstance().getSdkCurLanguage(activity);
    }

    public void initCustomConfig(HashMap config) {
        ServerConfig.init(config);
    }

    public String getSdkVersion() {
        return WelvarenSDK.SDK_VERSION;
    }

    public void setSdkServer(Activity activity, boolean debug) {
        isDebug = debug;
    }

    /** Sends the stored online-time entries and clears them once the server has them. */
    public void sendUserOnlineLog(Context context) {
        WelvarenSDK.getInstance().sendUserOnlineLog(context);
    }
}
