package com.welvaren.utils.common.permission.core.task.impl;

import android.content.DialogInterface;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

/**
 * Reject button of the background-location dialog. Background location stays denied and the chain
 * goes on.
 */
class BackgroundRejectClickListener implements DialogInterface.OnClickListener {

    final AbstractPermissionTask task;

    BackgroundRejectClickListener(AbstractPermissionTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ut.common_i("拒绝了后台定位权限");
        task.proceed();
    }
}
