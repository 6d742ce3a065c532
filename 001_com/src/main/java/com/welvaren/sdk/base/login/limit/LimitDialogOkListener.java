package com.welvaren.sdk.base.login.limit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.FBShareAndLike;

class LimitDialogOkListener implements DialogInterface.OnClickListener {
    final LimitCallback callback;
    final Context context;

    LimitDialogOkListener(LimitCallback callback,
                          Context context) {
        super();
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When a callback is set, FORBID reports onLimit with the stored limit, and any other
        // status reports onWarm. The support page opens after the callback in both cases. context
        // must be an Activity.
        if (LoginLimitChecker.isForbidden()) {
            if (callback != null) callback.onLimit(LoginLimitChecker.currentLimit, "账号异常");
        } else if (callback != null) {
            callback.onWarm();
        }
        FBShareAndLike.showLikePage((Activity) context,
                LocalizedStrings.get("客服"));
    }
}
