/*
 * Turns a WebView's cache behaviour on or off, choosing the path by the device API level and the
 * app's target SDK.
 */
package com.welvaren.utils.common.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.welvaren.utils.common.appinfo.AppInfoUtils;

import java.lang.reflect.Method;

public class WebSettingsHelper {

    /**
     * 设置WebView是否允许使用AppCache
     * @param context
     * @param settings
     * @param enabled true 为允许，false 为禁止
     */
    public static void applyCacheSetting(Context context, WebSettings settings, boolean enabled) {
        if (settings == null) {
            return;
        }
        // Either condition is enough: a device on API 30 running an app with targetSdk 33 still
        // takes the API-33 path.
        boolean api33 = Build.VERSION.SDK_INT >= 33 || AppInfoUtils.getTargetSdkVersion(context) >= 33;//是否 API 33 以上

        if (api33) {
            // On this path enabled is ignored and the cache mode is only reset to LOAD_DEFAULT.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            return;
        }

        try {
            Class clazz = WebSettings.class;
            Class[] paramClasses = {boolean.class};
            // If the method is absent, getMethod throws, and the catch prints it and leaves
            // settings unchanged.
            Method setAppCacheEnabled = clazz.getMethod("setAppCacheEnabled", paramClasses);
            setAppCacheEnabled.invoke(settings,enabled);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
