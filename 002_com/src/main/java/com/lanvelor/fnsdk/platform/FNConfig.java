package com.lanvelor.fnsdk.platform;

/**
 * The running platform's identity, copied from its config when the platform adapter is created.
 */
public class FNConfig {
    public static String fn_gameId;
    public static String fn_platformId;
    public static String fn_platformTag;
}
