/*
 * Runs after every pay config reply: it initializes LogoutDialog with the config's context and
 * then starts an ExitUiLoader task. Exceptions are ignored, and errors do nothing.
 */
package com.welvaren.sdk.pay.channel3;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.sdk.base.login.ui.logout.ExitUiLoader;
import com.welvaren.sdk.base.login.ui.logout.LogoutDialog;

/**
 * 支付配置请求结束后默认执行的回调，加载退出界面。
 */
class PayConfigDefaultCallback implements LoadingListener {
    final PayConfig payConfig;
    PayConfigDefaultCallback(PayConfig payConfig1){
        payConfig = payConfig1;
    }

    @TargetApi(11)
    @Override
    public void onComplete() {
        try {
            LogoutDialog.init(payConfig.context);
            ExitUiLoader exitUiRun = new ExitUiLoader();
            // 启动该任务
            if (Build.VERSION.SDK_INT >= 11) {
                // From API 11 the task runs on AsyncTask's shared thread pool; older versions use
                // execute.
                exitUiRun.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                exitUiRun.execute(new String[0]);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(String code) {
    }
}
