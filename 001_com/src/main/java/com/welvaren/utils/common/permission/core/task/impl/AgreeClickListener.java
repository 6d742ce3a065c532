/*
 * Agree button of the reason dialog: clicking it continues the chain from the reason task to the
 * next step.
 */
package com.welvaren.utils.common.permission.core.task.impl;

import android.content.DialogInterface;

import com.welvaren.utils.Ut;

class AgreeClickListener implements DialogInterface.OnClickListener{

    final ReasonRequestTask task;

    AgreeClickListener(ReasonRequestTask task){
        this.task = task;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ut.common_i("点击了同意");
        task.proceed();
    }
}
