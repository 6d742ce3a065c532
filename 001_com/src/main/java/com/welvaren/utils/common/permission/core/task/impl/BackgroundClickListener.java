package com.welvaren.utils.common.permission.core.task.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.activity.ActivityPermissionLauncher;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

/**
 * Confirm button of the background-location dialog. Requests the whole specialPermissions set with
 * code 1002.
 */
class BackgroundClickListener implements DialogInterface.OnClickListener{

    final PermissionRequest request;
    final Activity activity;
    final AbstractPermissionTask callback;

    BackgroundClickListener(PermissionRequest request,Activity activity,AbstractPermissionTask callback){
        this.request = request;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (request.requester != null) {
            // This set can also hold POST_NOTIFICATIONS, since CheckPermissionTask moves it here
            // as well.
            request.requester.requestPermissions(activity, 1002, callback, request.specialPermissions,request);
        } else {
            ActivityPermissionLauncher.launch(activity, null, 1002, callback, request.specialPermissions,request);
        }
    }
}
