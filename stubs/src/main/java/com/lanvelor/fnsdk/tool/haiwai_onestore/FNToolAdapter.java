// Stand-in for the ONE store store plugin (com.lanvelor.fnsdk.tool.haiwai_onestore): serves the plugin's pay APIs
// through SsjjFNSDK. No store is reached: HwOneSPay answers UNPAID (cancel, code 2) to the listener set with
// HwSetOneSPayListener. The game's own calls (login, pay, logs) are not the plugin's and do nothing here.
package com.lanvelor.fnsdk.tool.haiwai_onestore;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public class FNToolAdapter extends SsjjFNAdapter {
    private SsjjFNListener payListener;

    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, "HwSetOneSPayListener", "HwOneSPay");
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if (!isSurportFunc(funcName)) {
            return false;
        }
        if ("HwSetOneSPayListener".equals(funcName)) {
            payListener = listener;
        } else if (payListener != null) {
            SsjjFNParams ret = new SsjjFNParams();
            ret.put("productId", params == null ? null : params.get("productId"));
            payListener.onCallback(2, "pay cancelled: not paid", ret);
        }
        return true;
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
