/*
 * Retry listener for the pay config request. Success resets the shared retry count, and each
 * failure reloads the config until retryCount reaches MAX_RETRIES; the count is then reset so a
 * later load starts again from zero.
 */
package com.welvaren.sdk.pay.channel3;

import android.content.Context;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.utils.Ut;

class PayConfigCallback implements LoadingListener {
    final PayConfig payConfig;
    final Context context;
    PayConfigCallback(PayConfig payConfig1, Context context1){
        payConfig = payConfig1;
        context = context1;
    }

    @Override
    public void onComplete() {
        Ut.base_i("GetPayConfig请求成功");
        payConfig.retryCount = 0;
    }

    @Override
    public void onError(String errorCode) {
        if(payConfig.retryCount<payConfig.MAX_RETRIES){
            Ut.base_e("GetPayConfig请求失败:"+errorCode);
            payConfig.loadPayConfig(context);
        }else{
            payConfig.retryCount = 0;
        }
    }
}
