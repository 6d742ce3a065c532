// Stand-in for the Huawei store plugin (com.lanvelor.fnsdk.tool.haiwai_huawei): no Huawei service is
// reached. HwHuaweiPay answers UNPAID to the listener set with HwSetPayListener (see StorePluginStandIn),
// sign-in answers a fresh authorization code "<device user>.<random>" (the device's Huawei user is random,
// made once per process), consume finds no purchase, and language selection is kept and answered.
package com.lanvelor.fnsdk.tool.haiwai_huawei;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.tool.StorePluginStandIn;

import java.util.UUID;

public class FNToolAdapter extends StorePluginStandIn {
    private static final String DEVICE_USER = UUID.randomUUID().toString().replace("-", "");
    private String language;

    public FNToolAdapter() {
        super("HwSetPayListener", "HwHuaweiPay", "HwHuaweiLogin_account_sign", "HwHuaweiConsumePurchase", "HwSelectLanguage");
    }

    @Override
    protected void invokeOther(String funcName, SsjjFNParams params, SsjjFNListener listener) {
        SsjjFNParams ret = new SsjjFNParams();
        if ("HwHuaweiLogin_account_sign".equals(funcName)) {
            ret.put("authCode", DEVICE_USER + "." + UUID.randomUUID().toString().replace("-", ""));
            answer(listener, 0, "login success", ret);
        } else if ("HwHuaweiConsumePurchase".equals(funcName)) {
            answer(listener, 1, "no such purchase", ret);
        } else {
            language = params == null ? null : params.get("language");
            ret.put("language", language);
            answer(listener, 0, "language selected", ret);
        }
    }
}
