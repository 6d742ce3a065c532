// Stand-in base for the store plugins (haiwai_huawei, haiwai_onestore, haiwai_samsung): each serves its
// plugin APIs through SsjjFNSDK. No store is reached: the pay API answers UNPAID (cancel, code 2) to the
// listener set with the plugin's set-listener API. The game's own calls (login, pay, logs) are not the
// plugins' and do nothing here.
package com.lanvelor.fnsdk.tool;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public abstract class StorePluginStandIn extends SsjjFNAdapter {
    private final String setPayListenerFunc;
    private final String payFunc;
    private final String[] funcs;
    private SsjjFNListener payListener;

    /** funcs: the set-listener API, the pay API, then the plugin's other APIs (see invokeOther). */
    protected StorePluginStandIn(String... funcs) {
        this.setPayListenerFunc = funcs[0];
        this.payFunc = funcs[1];
        this.funcs = funcs;
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, funcs);
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if (!isSurportFunc(funcName)) {
            return false;
        }
        if (setPayListenerFunc.equals(funcName)) {
            payListener = listener;
        } else if (payFunc.equals(funcName)) {
            SsjjFNParams ret = new SsjjFNParams();
            ret.put("productId", params == null ? null : params.get("productId"));
            answer(payListener, 2, "pay cancelled: not paid", ret);
        } else {
            invokeOther(funcName, params, listener);
        }
        return true;
    }

    /** The plugin's APIs besides the pay listener and pay. */
    protected void invokeOther(String funcName, SsjjFNParams params, SsjjFNListener listener) {
    }

    protected static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams params) {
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
