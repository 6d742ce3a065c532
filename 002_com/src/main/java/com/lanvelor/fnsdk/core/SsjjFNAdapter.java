/*
 * Declares what a platform or tool adapter receives from SsjjFNSDK. init, login, pay, exit and the
 * login, server, role and level logs must be implemented, and every other call defaults to doing
 * nothing. By default isSurportFunc reports no optional function as supported and invoke reports
 * the call as unhandled, so an adapter that adds a function overrides both. The lifecycle and
 * activity-result methods are empty here.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * Base of the adapters that SsjjFNSDK hands the game's calls to: the platform adapter and the
 * tool adapters. The optional calls and the lifecycle calls do nothing here.
 */
public abstract class SsjjFNAdapter {

    public abstract void init(Activity activity, SsjjFNInitListener initListener);

    public abstract void setUserListener(SsjjFNUserListener userListener);

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener payListener);

    public abstract void exit(SsjjFNExitListener exitListener);

    public abstract void logLoginFinish(String userId);

    public abstract void logSelectServer(String zid, String serverName, String level);

    public abstract void logCreateRole(String zid, String roleId, String roleName, String level);

    public abstract void logRoleLevel(String level, String zid);

    /**
     * Optional log, ignored by default, unlike the abstract log calls above.
     */
    public void logEnterGame(String level, String roleName, String roleId, String serverId, String serverName) {
    }

    public void switchUser(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener exitDialogListener) {
    }

    public void showGameCenter(Activity activity) {
    }

    /**
     * Default false, so no optional function is reported as supported.
     */
    public boolean isSurportFunc(String funcName) {
        return false;
    }

    /**
     * @return true if this adapter handled funcName
     */
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        // false tells the caller that this adapter did not handle funcName; the listener is not
        // called here.
        return false;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Whether str equals one of names.
     */
    protected boolean isIn(String str, String... names) {
        // A null str or a null names array gives false, and a null element in names never matches,
        // since equals(null) is false.
        if (str == null || names == null) {
            return false;
        }
        // The match is case-sensitive: isIn("pay", "login", "pay") is true, and isIn("Pay", "pay")
        // is false.
        for (String name : names) {
            if (str.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
