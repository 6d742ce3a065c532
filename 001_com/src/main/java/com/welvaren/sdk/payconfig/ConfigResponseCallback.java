/*
 * Handles the HTTP reply of the pay-config request: a body goes to Ut.handleJsonResult with a
 * PayConfigCallback that holds this callback, and either outcome notifies loader.listener.
 */
package com.welvaren.sdk.payconfig;

import android.content.Context;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Reply of pay/util/new_config: the content object goes to PayConfigCallback (parser, then
 * listener). The loader's own listener runs after every reply, parsed or failed.
 */
class ConfigResponseCallback extends RequestCallBack {
    final PayConfigLoader loader;
    final Context context;
    /**
     * The caller's listener, kept apart from loader.listener; only a failed request reaches it.
     */
    final LoadingListener listener;

    ConfigResponseCallback(PayConfigLoader loader, Context context, LoadingListener listener) {
        this.loader = loader;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        // The raw body is cast to String and handed on with a PayConfigCallback that holds this
        // object, so the parser can reach its loader, context and listener.
        Ut.handleJsonResult((String) response.result, new PayConfigCallback(this));
        if (loader.listener != null) {
            loader.listener.onComplete();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Ut.base_e("getPayConfig请求失败:" + msg);
        // loader.listener hears onComplete on failure too, so it learns the request is over either
        // way.
        if (loader.listener != null) {
            loader.listener.onComplete();
        }
        if (listener != null) {
            // Passes the error code "1"; a ConfigRequestListener here would then decide whether to
            // retry.
            listener.onError("1");
        }
    }
}
