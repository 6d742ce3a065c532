// Stand-in for the ONE store store plugin (com.lanvelor.fnsdk.tool.haiwai_onestore): HwOneSPay answers
// UNPAID to the listener set with HwSetOneSPayListener (see StorePluginStandIn).
package com.lanvelor.fnsdk.tool.haiwai_onestore;

import com.lanvelor.fnsdk.tool.StorePluginStandIn;

public class FNToolAdapter extends StorePluginStandIn {
    public FNToolAdapter() {
        super("HwSetOneSPayListener", "HwOneSPay");
    }
}
