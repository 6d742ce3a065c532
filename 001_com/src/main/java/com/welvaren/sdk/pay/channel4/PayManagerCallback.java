/*
 * LoadingListener created by PayChannelManager: on completion it prepares LogoutDialog with the
 * manager's context and starts ExitUiLoader, while onError ignores errors.
 */
package com.welvaren.sdk.pay.channel4;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.base.login.ui.logout.ExitUiLoader;
import com.welvaren.sdk.base.login.ui.logout.LogoutDialog;

class PayManagerCallback implements com.welvaren.sdk.LoadingListener {
    final PayChannelManager owner;
    PayManagerCallback(PayChannelManager owner) {
        this.owner = owner;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onComplete() {
        LogoutDialog.init(this.owner.context);
        ExitUiLoader exitUiLoader = new ExitUiLoader();
        // executeOnExecutor exists only from API 11, so older devices fall back to execute().
        if (Build.VERSION.SDK_INT >= 11) {
            exitUiLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            exitUiLoader.execute(new String[0]);
        }

    }

    @Override
    public void onError(String string) {
    }
}
