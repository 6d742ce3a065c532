package com.lanvelor.fnsdk.platform;

import android.app.Application;

import com.lanvelor.fnsdk.core.RefUtil;

/**
 * The SDK's Application: on create it lets the platform SDK set itself up through
 * Welvaren.appOnCreateInit (looked up by name, as the SDK's modules do).
 */
public class FNApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RefUtil.invokeStatic("com.welvaren.net.Welvaren", "appOnCreateInit",
                new Class<?>[]{Application.class}, new Object[]{this});
    }
}
