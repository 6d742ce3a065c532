/*
 * Routes the generic third-party SDK calls to named FNSDK APIs for the Huawei tool configuration.
 * Apart from getFNToolConfigClassName, each method first checks FNSDK.isSupport for its API name
 * and then calls FNSDK.invoke with an FNParam. The methods that pass an FNBack invert FNSDK's
 * result code: an FNSDK result of 1 becomes callback code 0, and any other result becomes code 1.
 * No state is kept between calls.
 */
package com.lanvelor.common.thrid_sdk_factory.strategy;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class HuaWeiSdkStrategy implements IThirdSdkStrategy {
    @Override
    public String getFNToolConfigClassName() {
        return "com.lanvelor.fnsdk.tool.haiwai_huawei.FNToolConfig";
    }

    @Override
    public void setPayListener(Activity activity, FNThirdSdkParams params, final FNThirdSdkCallback callback) {
        // If this API is unsupported, no callback fires at all, whereas login and pay report code
        // 1 in that case.
        String hwApi = "HwSetPayListener";
        if (FNSDK.isSupport(hwApi)) {
            FNParam p = new FNParam();
            FNSDK.invoke(hwApi, p, new FNBack() {
                @Override
                public void onBack(int result, String msg, FNParam ret) {
                    // ret is converted before the result check, so the caller gets the returned
                    // data on failure too: result 1 gives (0, "pay success"), and result 0 with
                    // msg "timeout" gives (1, "pay failed:timeout").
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
        String hwApi = "HwHuaweiLogin_account_sign";
        if (FNSDK.isSupport(hwApi)) {
            FNParam p = new FNParam();
            FNSDK.invoke(hwApi, p, new FNBack() {
                @Override
                public void onBack(int result, String msg, FNParam ret) {
                    FNThirdSdkParams thirdSdkRet = FNThirdSdkParams.transformFromFNParams(ret);
                    if (1 == result) {
                        if (null != callback) {
                            callback.onCallback(0, "login success", thirdSdkRet);
                        }
                    } else {
                        if (null != callback) {
                            callback.onCallback(1, "login failed:" + msg, thirdSdkRet);
                        }
                    }
                }
            });
        } else {
            // An unsupported login still calls back, with an empty FNThirdSdkParams instead of
            // null.
            if (null != callback) {
                callback.onCallback(1, "api is not supported", new FNThirdSdkParams());
            }
        }
    }

    @Override
    public void pay(Activity activity, FNThirdSdkProduct produc, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        String hwApi = "HwHuaweiPay";
        if (FNSDK.isSupport(hwApi)) {
            FNParam p = new FNParam();
            // When the API is supported, every field of produc is read, so produc must not be
            // null.
            p.put("productId", produc.productId);
            p.put("token", produc.token);
            p.put("uid", produc.uid);
            p.put("roleId", produc.roleId);
            p.put("serverId", produc.serverId);
            p.put("callbackInfo", produc.callbackInfo);
            // No FNBack is passed here, so this method never reports the purchase outcome. The
            // only "pay success" or "pay failed" callbacks this class produces come from the
            // listener registered in setPayListener.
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
        // An unsupported api name produces no callback.
        if (FNSDK.isSupport(hwApi)) {
            // The caller's params are converted as given, and the api name is forwarded unchanged.
            FNParam p = FNThirdSdkParams.transformToFNParams(params);
            FNSDK.invoke(hwApi, p, new FNBack() {
                @Override
                public void onBack(int result, String msg, FNParam ret) {
                    if (1 == result) {
                        if (null != callback) {
                            // The message is the same for whatever api was called, and both
                            // branches pass null params, so callers get no returned data from
                            // invoke.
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
