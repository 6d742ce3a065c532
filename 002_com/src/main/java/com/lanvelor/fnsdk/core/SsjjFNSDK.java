/*
 * Keeps one shared entry object that holds the game activity, one platform adapter and the tool
 * adapters, all created by class name through newInstance so that a plugin whose class is absent
 * is skipped. init must run first: until a platform adapter exists, adapters() returns an empty
 * list and every forwarding method does nothing. Each forwarding method builds a fresh list from
 * adapters() and calls the same method on each entry in turn. getCfgData is the only function
 * answered here rather than by an adapter.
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
import com.lanvelor.fnsdk.platform.FNConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry point. init creates the platform adapter (PLATFORM_ADAPTER_CLASS) and the
 * adapter of each tool plugin present (TOOL_TAGS), initialises the special APIs with the platform adapter, and
 * from then on hands each call to the platform adapter and then to every tool adapter. Calls made
 * before init are dropped.
 */
public class SsjjFNSDK {
    /**
     * This name is answered from FNConfig by isSurportFunc and invoke, without any adapter, even
     * before init.
     */
    private static final String FUNC_GET_CFG_DATA = "getCfgData";
    public static final String PLATFORM_ADAPTER_CLASS = "com.lanvelor.fnsdk.platform.FNAdapterEN";
    /** tags of the tool plugins; a plugin's adapter is com.lanvelor.fnsdk.tool.&lt;tag&gt;.FNToolAdapter */
    public static final String[] TOOL_TAGS = {"crashcatch2", "haiwai_huawei", "haiwai_onestore", "haiwai_samsung"};

    /**
     * Created lazily by getInstance and never cleared, so the activity and the adapters live for
     * the whole process.
     */
    private static SsjjFNSDK sInstance;

    /**
     * Set at the start of init, even when the platform adapter then fails; FNSDK treats a null
     * value as "not initialised".
     */
    private Activity mActivity;
    private SsjjFNAdapter mPlatformAdapter;
    /**
     * Filled on an init that finds at least one tool class; later inits reuse the same tool
     * objects.
     */
    private final List<SsjjFNAdapter> mToolAdapters = new ArrayList<SsjjFNAdapter>();

    private SsjjFNSDK() {
    }

    /**
     * The synchronization keeps two threads from each creating their own instance.
     */
    public static synchronized SsjjFNSDK getInstance() {
        if (sInstance == null) {
            sInstance = new SsjjFNSDK();
        }
        return sInstance;
    }

    /**
     * The activity given to init, or null before init.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void init(Activity activity, SsjjFNInitListener initListener) {
        LogUtil.i("init");
        mActivity = activity;
        SsjjFNLogManager.getInstance().init(activity);
        // The device id is read again on each init and stored in FNInfo for the rest of the SDK.
        FNInfo.setValue(FNInfo.KEY_DEVICE_ID, SsjjFNUtility.getDeviceId(activity));

        // If no tool class exists, the list stays empty and the lookup is repeated on the next
        // init.
        if (mToolAdapters.isEmpty()) {
            for (String tag : TOOL_TAGS) {
                // For example, the tag "crashcatch2" gives
                // com.lanvelor.fnsdk.tool.crashcatch2.FNToolAdapter; a missing class yields null
                // and is skipped.
                SsjjFNAdapter tool = (SsjjFNAdapter) newInstance("com.lanvelor.fnsdk.tool." + tag + ".FNToolAdapter");
                if (tool != null) {
                    mToolAdapters.add(tool);
                }
            }
        }
        for (SsjjFNAdapter tool : mToolAdapters) {
            // Each tool's init is caught on its own, so one failing tool stops neither the others
            // nor the platform init; tools get no listener, so only the platform adapter reports
            // the init result.
            try {
                tool.init(activity, null);
            } catch (Throwable e) {
                LogUtil.e("tool init failed: " + e);
            }
        }

        // Created only once; a second init reuses the existing adapter and calls its init again.
        if (mPlatformAdapter == null) {
            mPlatformAdapter = (SsjjFNAdapter) newInstance(PLATFORM_ADAPTER_CLASS);
        }
        // On this path mPlatformAdapter stays null, so adapters() returns nothing and later calls
        // reach no adapter, not even the tools already initialised.
        if (mPlatformAdapter == null) {
            if (initListener != null) {
                initListener.onFailed("platform adapter not found: " + PLATFORM_ADAPTER_CLASS);
            }
            return;
        }
        // The special APIs are set up with the platform adapter before that adapter's own init
        // runs.
        SsjjFNSpecial.getInstance().init(activity, mPlatformAdapter);
        mPlatformAdapter.init(activity, initListener);
    }

    /**
     * Returns null on any failure to load or construct the class, such as a missing class, no
     * public no-argument constructor or a throwing constructor, and logs the cause.
     */
    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            LogUtil.e("create " + className + " failed: " + e);
        }
        return null;
    }

    /**
     * The platform adapter first, then the tool adapters; empty before init.
     */
    private List<SsjjFNAdapter> adapters() {
        // A new list on each call; tool adapters are included only when the platform adapter
        // exists, and always after it.
        List<SsjjFNAdapter> list = new ArrayList<SsjjFNAdapter>();
        if (mPlatformAdapter != null) {
            list.add(mPlatformAdapter);
            list.addAll(mToolAdapters);
        }
        return list;
    }

    public void setUserListener(SsjjFNUserListener userListener) {
        // None of these forwarding loops catch exceptions, so an adapter that throws stops the
        // adapters after it and the exception reaches the caller.
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.setUserListener(userListener);
        }
    }

    public void login(Activity activity) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.login(activity);
        }
    }

    public void switchUser(Activity activity) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.switchUser(activity);
        }
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener payListener) {
        for (SsjjFNAdapter adapter : adapters()) {
            // Every adapter receives the same product and the same listener instance.
            adapter.pay(activity, product, payListener);
        }
    }

    public void logout(Activity activity) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.logout(activity);
        }
    }

    public void exit(SsjjFNExitListener exitListener) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.exit(exitListener);
        }
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener exitDialogListener) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.showPlatformExitDialog(exitDialogListener);
        }
    }

    public void showGameCenter(Activity activity) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.showGameCenter(activity);
        }
    }

    public void logLoginFinish(String userId) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.logLoginFinish(userId);
        }
    }

    public void logSelectServer(String zid, String serverName, String level) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.logSelectServer(zid, serverName, level);
        }
    }

    public void logCreateRole(String zid, String roleId, String roleName, String level) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.logCreateRole(zid, roleId, roleName, level);
        }
    }

    public void logRoleLevel(String level, String zid) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.logRoleLevel(level, zid);
        }
    }

    public void logEnterGame(String level, String roleName, String roleId, String serverId, String serverName) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.logEnterGame(level, roleName, roleId, serverId, serverName);
        }
    }

    /**
     * Whether the platform adapter or a tool adapter serves funcName.
     */
    public boolean isSurportFunc(String funcName) {
        // True whether or not init has run.
        if (FUNC_GET_CFG_DATA.equals(funcName)) {
            return true;
        }
        // The platform adapter is asked first, and the loop stops at the first adapter that
        // answers true.
        for (SsjjFNAdapter adapter : adapters()) {
            if (adapter.isSurportFunc(funcName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the call to the first adapter that handles it; a name no adapter handles gets no
     * callback.
     */
    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("invoke: " + funcName);
        // The reply is code 0 with an empty message and params holding the game id, the platform
        // id and the platform tag from FNConfig.
        if (FUNC_GET_CFG_DATA.equals(funcName)) {
            // the running platform's identity, 0 = success
            SsjjFNParams cfg = new SsjjFNParams();
            cfg.put("fn_gameId", FNConfig.fn_gameId);
            cfg.put("fn_platformId", FNConfig.fn_platformId);
            cfg.put("fn_platformTag", FNConfig.fn_platformTag);
            // With a null listener the config reply is simply dropped.
            if (listener != null) {
                listener.onCallback(0, "", cfg);
            }
            return;
        }
        for (SsjjFNAdapter adapter : adapters()) {
            // An adapter returns true when it has handled the name, so a tool adapter only sees
            // names the platform adapter declined.
            if (adapter.invoke(activity, funcName, params, listener)) {
                return;
            }
        }
    }

    public void onStart() {
        // The lifecycle callbacks below are forwarded in the same order as other calls: platform
        // adapter first, then the tools.
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onStart();
        }
    }

    public void onRestart() {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onRestart();
        }
    }

    public void onResume() {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onResume();
        }
    }

    public void onPause() {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onPause();
        }
    }

    public void onStop() {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onStop();
        }
    }

    public void onDestroy() {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SsjjFNAdapter adapter : adapters()) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
