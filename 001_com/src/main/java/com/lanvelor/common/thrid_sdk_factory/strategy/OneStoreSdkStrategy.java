/*
 * Routes the generic third-party SDK calls to OneStore-named FNSDK APIs, using the same pattern as
 * the other strategies. Each call checks FNSDK.isSupport and then calls FNSDK.invoke. When an
 * FNBack is passed, an FNSDK result of 1 maps to callback code 0 and any other result maps to code
 * 1. No state is shared between calls.
 */
package com.lanvelor.common.thrid_sdk_factory.strategy;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class OneStoreSdkStrategy implements IThirdSdkStrategy {
    @Override
    public String getFNToolConfigClassName() {
        return "com.lanvelor.fnsdk.tool.haiwai_onestore.FNToolConfig";
    }

    @Override
    public void setPayListener(Activity activity, FNThirdSdkParams params, final FNThirdSdkCallback callback) {
        // This uses a OneStore-specific listener API name. If it is unsupported, nothing is called
        // back.
        String hwApi = "HwSetOneSPayListener";
        if (FNSDK.isSupport(hwApi)) {
            FNParam p = new FNParam();
            FNSDK.invoke(hwApi, p, new FNBack() {
                @Override
                public void onBack(int result, String msg, FNParam ret) {
                    // The converted ret goes to both branches: result 1 gives (0, "pay success"),
                    // and result 0 with msg "denied" gives (1, "pay failed:denied").
                    FNThirdSdkParams thirdSdkRet = FNThirdSdkParams.transformFromFNParams(ret);
                    if (1 == result) {
                        if (null != callback) {
                            callback.onCallback(0, "pay success", thirdSdkRet);
                        }
                    } else {
                        if (null != callback) {
                            callback.onCallback(1, "pay failed:" + msg, thirdSdkRet);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void login(Activity activity, FNThirdSdkParams params, final FNThirdSdkCallback callback) {
    }

    @Override
    public void pay(Activity activity, FNThirdSdkProduct produc, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        String hwApi = "HwOneSPay";
        if (FNSDK.isSupport(hwApi)) {
            FNParam p = new FNParam();
            // produc is dereferenced once the API is supported, so it must not be null.
            p.put("productId", produc.productId);
            p.put("token", produc.token);
            p.put("uid", produc.uid);
            p.put("roleId", produc.roleId);
            p.put("serverId", produc.serverId);
            p.put("callbackInfo", produc.callbackInfo);
            // Without an FNBack, the purchase outcome reaches the caller only through the listener
            // set in setPayListener. The callback argument here is used only when the API is
            // unsupported.
            FNSDK.invoke(hwApi, p);
        } else {
            if (null != callback) {
                callback.onCallback(1, "api is not supported", new FNThirdSdkParams());
            }
        }
    }

    @Override
    public void invoke(Activity activity, String api, FNThirdSdkParams params, final FNThirdSdkCallback callback) {
        String hwApi = api;
        // An unsupported api name leads to no callback.
        if (FNSDK.isSupport(hwApi)) {
            FNParam p = FNThirdSdkParams.transformToFNParams(params);
            FNSDK.invoke(hwApi, p, new FNBack() {
                @Override
                public void onBack(int result, String msg, FNParam ret) {
                    if (1 == result) {
                        if (null != callback) {
                            // The message is fixed regardless of the api, and both branches pass
                            // null params.
                            callback.onCallback(0, "consume success", null);
                        }
                    } else {
                        if (null != callback) {
                            callback.onCallback(1, msg, null);
                        }
                    }
                }
            });
        }
    }
}
