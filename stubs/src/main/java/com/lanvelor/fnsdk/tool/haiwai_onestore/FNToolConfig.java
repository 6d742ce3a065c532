// Stand-in for the ONE store store plugin's config (com.lanvelor.fnsdk.tool.haiwai_onestore): its presence tells
// FNThirdSdkFactory that the plugin is installed, and supportPay that it offers in-app pay.
package com.lanvelor.fnsdk.tool.haiwai_onestore;

public class FNToolConfig {
    public static boolean supportPay = true;
}
