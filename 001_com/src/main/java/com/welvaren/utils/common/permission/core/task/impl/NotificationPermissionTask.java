/*
 * Last task of the chain, for the notification permission that CheckPermissionTask moved into
 * specialPermissions. When both target and device are Android 13 or higher, it asks for that
 * permission alone with code 1004 and leaves the chain to the launcher. Otherwise it records the
 * current state in the granted or denied set and calls proceed().
 */
package com.welvaren.utils.common.permission.core.task.impl;

import android.Manifest;
import android.os.Build;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.PermissionChecker;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.activity.ActivityPermissionLauncher;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.Collections;

public class NotificationPermissionTask extends AbstractPermissionTask {

    public NotificationPermissionTask(PermissionRequest request) {
        super(request);
    }

    @Override
    public void run(PermissionRequest request) {
        super.run(request);

        // Because this is the tail, every proceed() here finds no next task and sends the final
        // result to the callback.
        if (request.specialPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)) {
            // 申请通知权限
            if (Ut.getTargetVersion(request.activity) >= Build.VERSION_CODES.TIRAMISU && Ut.getOsVersion() >= Build.VERSION_CODES.TIRAMISU) {
                if (request.requester != null) {
                    request.requester.requestPermissions(request.activity, 1004, this,Collections.singleton(Manifest.permission.POST_NOTIFICATIONS),request);
                } else {
                    ActivityPermissionLauncher.launch(request.activity, null, 1004, this, Collections.singleton(Manifest.permission.POST_NOTIFICATIONS),request);
                }
            }else{
                // 直接查询通知权限状态，记录到已授权或未授权权限
                if(PermissionChecker.isPermissionGranted(request.activity,Manifest.permission.POST_NOTIFICATIONS)){
                    request.grantedPermissions.add((Manifest.permission.POST_NOTIFICATIONS));
                }else{
                    request.deniedPermissions.add((Manifest.permission.POST_NOTIFICATIONS));
                }
                // 版本不满足时，执行下一个任务
                proceed();
            }
        } else {
            proceed();
        }
    }

    @Override
    public String getTaskName() {
        return "RequestNotificationTask";
    }
}
