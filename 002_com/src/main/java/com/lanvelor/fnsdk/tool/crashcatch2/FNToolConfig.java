package com.lanvelor.fnsdk.tool.crashcatch2;

public class FNToolConfig {
    public static String VERSION = "1.5.5-20220804";

    //渠道id
    public static String fn_pluginId = "203";

    //渠道名称
    public static String fn_pluginTag = "crashcatch2";

    //是否弹出界面提示
    public static boolean shouldShowDialog = false;

    //客服url地址
    public static String kefuUrl = "www.xxx.com";

    //上报地址: path under the server that the domainName setting names (FNConfigEN.domainName)
    public static String uploadUrl = "api/crash";

    /**
     * When true, logs use the external files dir and logEnterGame can trigger test crashes.
     */
    public static boolean isTest = false;
}
