/*
 * Runs when the user confirms the background-location dialog, and hands the request to the
 * request's requester when one is set, otherwise to ActivityPermissionLauncher.
 */
package com.welvaren.utils.common.permission.core.task.impl;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.activity.ActivityPermissionLauncher;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.Collections;

/**
 * Confirm button of the background-location dialog. Requests background location alone with code
 * 1002, as the system ignores a request that joins it to other permissions.
 */
class BackgroundClickListener implements DialogInterface.OnClickListener{

    final PermissionRequest request;
    final Activity activity;
    /**
     * The BackgroundPermissionTask that built this listener; it goes to the launcher with the
     * request, since this listener itself neither proceeds nor finishes.
     */
    final AbstractPermissionTask callback;

    BackgroundClickListener(PermissionRequest request,Activity activity,AbstractPermissionTask callback){
        this.request = request;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Same choice between custom requester and default launcher as the batch and notification
        // requests, with this step's own code 1002.
        if (request.requester != null) {
            request.requester.requestPermissions(activity, 1002, callback, Collections.singleton(Manifest.permission.ACCESS_BACKGROUND_LOCATION),request);
        } else {
            ActivityPermissionLauncher.launch(activity, null, 1002, callback, Collections.singleton(Manifest.permission.ACCESS_BACKGROUND_LOCATION),request);
        }
    }
}
