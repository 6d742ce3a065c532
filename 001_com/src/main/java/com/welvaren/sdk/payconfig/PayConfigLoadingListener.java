/*
 * Installed as the loader's listener on each requestConfig call. When it completes, it initializes
 * the logout dialog with its stored context and starts an ExitUiLoader task: on the thread-pool
 * executor from Honeycomb on, and with plain execute on older versions. Errors are ignored.
 */
package com.welvaren.sdk.payconfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.sdk.base.login.ui.logout.ExitUiLoader;
import com.welvaren.sdk.base.login.ui.logout.LogoutDialog;

class PayConfigLoadingListener implements LoadingListener {
    final PayConfigLoader owner;
    final Context context;

    PayConfigLoadingListener(PayConfigLoader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onComplete() {
        LogoutDialog.init(context);
        ExitUiLoader loader = new ExitUiLoader();
        // executeOnExecutor exists only from API 11, so older devices fall back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loader.execute();
        }
    }

    @Override
    public void onError(String s) {

    }
}
