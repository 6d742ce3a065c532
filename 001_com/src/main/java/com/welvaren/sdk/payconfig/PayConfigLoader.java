/*
 * Sends the POST request for pay configuration through a lazily created singleton. requestConfig
 * first replaces the loader's listener with a new PayConfigLoadingListener, then bumps and logs
 * the shared request counter. fetchConfig then builds device query params, the current user's
 * token, the app version and a language cookie, and sends them with a ConfigResponseCallback. If
 * building or sending throws, the request is sent once more without a listener.
 */
package com.welvaren.sdk.payconfig;

import android.content.Context;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Describe: 支付配置加载器
 */
public class PayConfigLoader {
    private static PayConfigLoader instance;
    /**
     * Counts requestConfig calls in one retry cycle; ConfigRequestListener resets it.
     */
    volatile static int requestCount = 0;
    /**
     * Replaced on every requestConfig call; it is separate from the listener argument fetchConfig
     * hands to ConfigResponseCallback.
     */
    LoadingListener listener;

    public static PayConfigLoader getInstance() {
        // The unlocked check skips the lock once the loader exists; the second check inside the
        // lock stops a thread that waited on the lock from building a second loader.
        if (instance == null) {
            synchronized (PayConfigLoader.class) {
                if (instance == null) {
                    instance = new PayConfigLoader();
                }
            }
        }

        return instance;
    }

    public void requestConfig(Context context) {
        initListener(context);
        // Incremented before the request goes out, so the first call in a cycle logs 1.
        requestCount++;
        onRequestStart();
        Ut.base_i("getPayConfig请求次数为：" + requestCount);

        try {
            // If this throws, the catch sends the same request with a null listener; an exception
            // from that second attempt propagates to the caller.
            fetchConfig(context, new ConfigRequestListener(this, context));
        } catch (Exception e) {
            // 出错时不带回调再请求一次
            fetchConfig(context, null);
        }
    }

    /**
     * Empty hook, run after the counter is bumped and before the request is built.
     */
    public void onRequestStart() {
    }

    /**
     * Requires a logged-in user, since getCurrentUser() is dereferenced. gameConfig is created
     * once and reused. The language goes in the Cookie header, and the timeout is 10000 ms.
     */
    private void fetchConfig(Context context, LoadingListener listener) {
        String url = ServerConfig.getBaseUrl() + "pay/util/new_config";
        RequestParams params = new RequestParams();
        if (LoginManager.gameConfig == null) {
            LoginManager.gameConfig = DeviceInfo.getInstance(context);
        }
        LoginManager.gameConfig.fillQueryParams(params);
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addBodyParameter("version_code", DeviceInfo.getInstance(context).appVersion);
        params.addHeader("Cookie", LanguageUtil.getSpecLang(context));

        // The callback receives this loader, the context and the listener argument, which is null
        // on the fallback path in requestConfig.
        new HttpUtils(10000).send(context, HttpMethod.POST, url, params, new ConfigResponseCallback(this, context, listener));
    }

    private void initListener(Context context) {
        listener = new PayConfigLoadingListener(this, context);
    }
}
