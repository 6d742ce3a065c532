// Stand-in for the Samsung store plugin's config (com.lanvelor.fnsdk.tool.haiwai_samsung): its presence tells
// FNThirdSdkFactory that the plugin is installed, and supportPay that it offers in-app pay.
package com.lanvelor.fnsdk.tool.haiwai_samsung;

public class FNToolConfig {
    public static boolean supportPay = true;
}
