package com.welvaren.utils.common.permission.core.task.impl;

import android.content.DialogInterface;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.core.PermissionManager;
import com.welvaren.utils.common.permission.core.PermissionRequest;

/**
 * Reject button of the reason dialog. Reports failure and ends the chain before any system prompt.
 */
class RejectClickListener implements DialogInterface.OnClickListener{

    final ReasonRequestTask task;
    final PermissionRequest request;

    RejectClickListener(ReasonRequestTask task,PermissionRequest request){
        this.task = task;
        this.request = request;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ut.common_i("点击了拒绝");
        // finish() reports the failure: the denied set is never empty while the reason dialog shows.
        task.finish();
    }
}
