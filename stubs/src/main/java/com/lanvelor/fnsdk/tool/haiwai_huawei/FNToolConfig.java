// Stand-in for the Huawei store plugin's config (com.lanvelor.fnsdk.tool.haiwai_huawei): its presence tells
// FNThirdSdkFactory that the plugin is installed, and supportPay that it offers in-app pay.
package com.lanvelor.fnsdk.tool.haiwai_huawei;

public class FNToolConfig {
    public static boolean supportPay = true;
}
