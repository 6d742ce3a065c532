package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * Base of the adapter for the platform's special APIs, served by SsjjFNSpecial. It is
 * initialised with the platform adapter.
 */
public abstract class SsjjFNSpecialAdapter {
    protected Activity mActivity;
    protected SsjjFNAdapter mAdapter;

    public void init(Activity activity, SsjjFNAdapter adapter) {
        this.mActivity = activity;
        this.mAdapter = adapter;
    }

    public abstract boolean isSurportApi(String apiName);

    public abstract void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener);
}
