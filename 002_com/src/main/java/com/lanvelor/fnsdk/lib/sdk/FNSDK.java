package com.lanvelor.fnsdk.lib.sdk;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/**
 * Static entry point by API name, on the activity given to SsjjFNSDK.init. A name the special
 * APIs support goes to SsjjFNSpecial, any other to SsjjFNSDK.invoke. The FN result code 0 is
 * reported as 1 (success), every other code as -1 (failure).
 */
public class FNSDK {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = -1;

    public static boolean isSupport(String apiName) {
        return SsjjFNSpecial.getInstance().isSurportApi(apiName)
                || SsjjFNSDK.getInstance().isSurportFunc(apiName);
    }

    public static void invoke(String apiName, FNParam param) {
        invoke(apiName, param, null);
    }

    public static void invoke(String apiName, FNParam param, final FNBack back) {
        SsjjFNListener listener = new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                if (back == null) {
                    return;
                }
                FNParam data = new FNParam();
                if (params != null) {
                    data.map().putAll(params.map());
                    data.mapObj().putAll(params.mapObj());
                }
                back.onBack(code == 0 ? RESULT_SUCCESS : RESULT_FAILED, msg, data);
            }
        };
        if (SsjjFNSDK.getInstance().getActivity() == null) {
            LogUtil.e("FNSDK.invoke before init: " + apiName);
            return;
        }
        if (SsjjFNSpecial.getInstance().isSurportApi(apiName)) {
            SsjjFNSpecial.getInstance().invoke(SsjjFNSDK.getInstance().getActivity(), apiName, param, listener);
        } else {
            SsjjFNSDK.getInstance().invoke(SsjjFNSDK.getInstance().getActivity(), apiName, param, listener);
        }
    }
}
