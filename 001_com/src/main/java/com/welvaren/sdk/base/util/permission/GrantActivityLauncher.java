/*
 * Supplies the permission library with a requester that starts the GrantActivityProxy activity,
 * handing the request code, task, permission set and request to ActivityPermissionLauncher.launch.
 * PermissionHelper.startPermissionFlow installs it as the requester for every library request.
 */
package com.welvaren.sdk.base.util.permission;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.sdk.GrantActivityProxy;
import com.welvaren.utils.common.permission.callback.PermissionRequester;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.activity.ActivityPermissionLauncher;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.Set;

class GrantActivityLauncher implements PermissionRequester {
    @Override
    public void requestPermissions(Activity activity, int code, AbstractPermissionTask task, Set permissions, PermissionRequest request) {
        ActivityPermissionLauncher.launch(activity,new  Intent(activity, GrantActivityProxy.class), code, task, permissions, request);
    }
}
