// Stand-in for the Huawei store plugin (com.lanvelor.fnsdk.tool.haiwai_huawei): serves the plugin's APIs
// through SsjjFNSDK. No Huawei service is reached: sign-in answers a fresh authorization code, pay
// answers UNPAID (cancel, code 2) to the listener set with HwSetPayListener, consume finds no purchase,
// and language selection is kept and answered. The game's own calls (login, pay, logs) are not the
// plugin's and do nothing here.
package com.lanvelor.fnsdk.tool.haiwai_huawei;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.UUID;

public class FNToolAdapter extends SsjjFNAdapter {
    private SsjjFNListener payListener;
    private String language;

    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, "HwSetPayListener", "HwHuaweiLogin_account_sign", "HwHuaweiPay", "HwHuaweiConsumePurchase", "HwSelectLanguage");
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if (!isSurportFunc(funcName)) {
            return false;
        }
        SsjjFNParams ret = new SsjjFNParams();
        if ("HwSetPayListener".equals(funcName)) {
            payListener = listener;
        } else if ("HwHuaweiLogin_account_sign".equals(funcName)) {
            ret.put("authCode", UUID.randomUUID().toString().replace("-", ""));
            answer(listener, 0, "login success", ret);
        } else if ("HwHuaweiPay".equals(funcName)) {
            ret.put("productId", params == null ? null : params.get("productId"));
            answer(payListener, 2, "pay cancelled: not paid", ret);
        } else if ("HwHuaweiConsumePurchase".equals(funcName)) {
            answer(listener, 1, "no such purchase", ret);
        } else {
            language = params == null ? null : params.get("language");
            ret.put("language", language);
            answer(listener, 0, "language selected", ret);
        }
        return true;
    }

    private static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams params) {
        if (listener != null) {
            listener.onCallback(code, msg, params);
        }
    }

    @Override
    public void init(Activity activity, SsjjFNInitListener initListener) {
    }

    @Override
    public void setUserListener(SsjjFNUserListener userListener) {
    }

    @Override
    public void login(Activity activity) {
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener payListener) {
    }

    @Override
    public void exit(SsjjFNExitListener exitListener) {
    }

    @Override
    public void logLoginFinish(String userId) {
    }

    @Override
    public void logSelectServer(String zid, String serverName, String level) {
    }

    @Override
    public void logCreateRole(String zid, String roleId, String roleName, String level) {
    }

    @Override
    public void logRoleLevel(String level, String zid) {
    }
}
