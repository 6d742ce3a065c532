/*
 * Listens for the end of one pay-config request and decides whether to send another, using the
 * counter kept in PayConfigLoader.requestCount, which this class reads and resets.
 */
package com.welvaren.sdk.payconfig;

import android.content.Context;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.utils.Ut;

/**
 * Retries a failed pay-config request, up to MAX_RETRIES requests in one cycle; a success ends
 * the cycle.
 */
class ConfigRequestListener implements LoadingListener {
    static final int MAX_RETRIES = 3;
    final PayConfigLoader loader;
    final Context context;

    ConfigRequestListener(PayConfigLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onComplete() {
        Ut.base_i("getPayConfig请求成功");
        // A success resets the shared counter, so a failure after it starts a new cycle with its
        // full retries.
        PayConfigLoader.requestCount = 0;
    }

    @Override
    public void onError(String code) {
        // A retry is sent only while the counter is below 3; at 3 the counter goes back to 0 and
        // no request is sent, ending the cycle.
        if (PayConfigLoader.requestCount < MAX_RETRIES) {
            Ut.base_e("getPayConfig请求失败:" + code);
            loader.requestConfig(context);
        } else {
            PayConfigLoader.requestCount = 0;
        }
    }
}
