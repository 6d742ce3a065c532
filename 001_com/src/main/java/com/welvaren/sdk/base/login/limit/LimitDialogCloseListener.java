/*
 * Handles the negative button of the limit warning dialog. It logs the click, reports the outcome
 * through the optional LimitCallback, then dismisses the dialog.
 */
package com.welvaren.sdk.base.login.limit;

import android.content.DialogInterface;

import com.welvaren.utils.Ut;

class LimitDialogCloseListener implements DialogInterface.OnClickListener {

    final LimitCallback callback;

    LimitDialogCloseListener(LimitCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ut.base_i("43_userLimit", "click close limit dialog ");
        // FORBID reports onLimit with the stored limit; any other status, including a null stored
        // limit, reports onWarm.
        if (LoginLimitChecker.isForbidden()) {
            if (callback != null) {
                callback.onLimit(LoginLimitChecker.currentLimit, "账号异常");
            }
        } else if (callback != null) {
            callback.onWarm();
        }
        dialog.dismiss();
    }
}
