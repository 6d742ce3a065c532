package com.lanvelor.fnsdk.platform;

/**
 * Settings of the EN platform, read by FNAdapterEN (and by name through getConfigClassName and
 * FNSpecialAdapterHW). The host sets them before SsjjFNSDK.init; the values here are plain
 * defaults. domainName points the SDK at its server: FNAdapterHW hands it to
 * Welvaren.initCustomConfig. The facebook fields may hold "@@" multi-language values (see
 * Utils.parseMulParam).
 */
public class FNConfigEN {
    public static String fn_gameId = "";
    public static String fn_platformId = "";
    /** the platform tag; its suffix picks the region (see FNAdapterEN.getRegion) */
    public static String fn_platformTag = "";

    public static String googlepublicKey = "";
    public static String CLIENT_ID = "";
    public static String CLIENT_KEY = "";

    public static boolean needAccessFNServer = false;
    public static boolean isDebug = false;
    public static boolean isNotCallbackIfAccountSame = false;
    public static boolean isUseAssistant = false;

    public static String domainName = "http://127.0.0.1:8080/";

    public static String facebookPageId = "";
    public static String facebookLikeLink = "";
    public static String facebookShareImageUrl = "";
    public static String facebookShareLink = "";
}
