package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * Entry point for the platform's special APIs. init creates the special adapter named by
 * SPECIAL_ADAPTER_CLASS and initialises it with the platform adapter; until then no API is
 * supported and invoke does nothing.
 */
public class SsjjFNSpecial {
    public static final String SPECIAL_ADAPTER_CLASS = "com.lanvelor.fnsdk.platform.FNSpecialAdapterEN";

    private static SsjjFNSpecial sInstance;

    private SsjjFNSpecialAdapter mAdapter;

    private SsjjFNSpecial() {
    }

    public static synchronized SsjjFNSpecial getInstance() {
        if (sInstance == null) {
            sInstance = new SsjjFNSpecial();
        }
        return sInstance;
    }

    public void init(Activity activity, SsjjFNAdapter platformAdapter) {
        try {
            if (mAdapter == null) {
                mAdapter = (SsjjFNSpecialAdapter) Class.forName(SPECIAL_ADAPTER_CLASS).newInstance();
            }
            mAdapter.init(activity, platformAdapter);
        } catch (Throwable e) {
            LogUtil.e("special adapter init failed: " + e);
        }
    }

    public boolean isSurportApi(String apiName) {
        return mAdapter != null && mAdapter.isSurportApi(apiName);
    }

    public void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("special invoke: " + apiName);
        if (mAdapter == null) {
            LogUtil.e("special api not inited: " + apiName);
            return;
        }
        mAdapter.invoke(activity, apiName, params, listener);
    }
}
