// Stand-in for the Samsung store plugin (com.lanvelor.fnsdk.tool.haiwai_samsung): HwSMPay answers UNPAID
// to the listener set with HwSetPayListener (see StorePluginStandIn).
package com.lanvelor.fnsdk.tool.haiwai_samsung;

import com.lanvelor.fnsdk.tool.StorePluginStandIn;

public class FNToolAdapter extends StorePluginStandIn {
    public FNToolAdapter() {
        super("HwSetPayListener", "HwSMPay");
    }
}
