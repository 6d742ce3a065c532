package com.lanvelor.common.thrid_sdk_factory.strategy;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;

/**
 * One store SDK reached through its FN plugin. FNThirdSdkFactory holds one per FNThirdSdkType.
 */
public interface IThirdSdkStrategy {

    /**
     * The plugin's config class; the plugin is there when this class loads.
     */
    String getFNToolConfigClassName();

    void setPayListener(Activity activity, FNThirdSdkParams params, FNThirdSdkCallback callback);

    void login(Activity activity, FNThirdSdkParams params, FNThirdSdkCallback callback);

    void pay(Activity activity, FNThirdSdkProduct product, FNThirdSdkParams params, FNThirdSdkCallback callback);

    void invoke(Activity activity, String api, FNThirdSdkParams params, FNThirdSdkCallback callback);
}
