/*
 * First task of the chain: sorts the requested permissions into granted and denied sets and
 * decides whether anything remains to ask for. A dead or missing activity, an empty permission
 * set, or everything already granted ends the chain through finish(). Otherwise it moves
 * background location and notifications out of the batch set into specialPermissions and calls
 * proceed().
 */
package com.welvaren.utils.common.permission.core.task.impl;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.appinfo.AppInfoUtils;
import com.welvaren.utils.common.permission.PermissionChecker;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.Set;

public class CheckPermissionTask extends AbstractPermissionTask {

    public CheckPermissionTask(PermissionRequest request) {
        super(request);
    }

    @Override
    public void run(PermissionRequest request) {
        super.run(request);
        if (null != request && request.activity != null) {
            Activity activity = request.activity;
            if (PermissionChecker.isActivityAlive(activity)) {
                checkPermissions(activity, request);
            } else {
                finish();
            }
        } else {
            Ut.common_e("传入activity为空：" + getTaskName());
            finish();
        }
    }

    private void checkPermissions(Activity activity, PermissionRequest request) {

        // On Android 13 devices with an app targeting 13 or higher, storage reading is asked for
        // as READ_MEDIA_IMAGES instead, so the new name is what gets checked and requested.
        if(AppInfoUtils.getSdkLevel() >= Build.VERSION_CODES.TIRAMISU
                && AppInfoUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.TIRAMISU
                && request.permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)){
            request.permissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
            request.permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }

        if (request.permissions.size() > 0) {

            for (String permission : (Set<String>) request.permissions) {
                // Empty names go into neither set, so the count check below then fails. For
                // example, with {"", CAMERA} and CAMERA granted, granted has 1 entry against 2
                // requested, and the chain goes on.
                if (!StringUtil.isEmpty(permission)) {
                    if (PermissionChecker.isPermissionGranted(activity, permission)) {
                        request.grantedPermissions.add(permission);
                    } else {
                        request.deniedPermissions.add(permission);
                        // Every denied permission starts in the batch set; special ones are moved
                        // out below but stay in deniedPermissions.
                        request.rationalePermissions.add(permission);
                    }
                }
            }

            // Compares the granted count with the whole set; when they are equal, denied is empty
            // and finish reports success.
            if (request.grantedPermissions.size() == request.permissions.size()) {
                // 权均被授，finish
                finish();
            } else {
                // 目标版本与系统版本>=30时，后台定位权限移入特殊权限，单独申请
                if (AppInfoUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.R
                        && AppInfoUtils.getSdkLevel() >= Build.VERSION_CODES.R && request.rationalePermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    request.rationalePermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    request.specialPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                // 通知权限特殊处理
                if(request.rationalePermissions.contains(Manifest.permission.POST_NOTIFICATIONS)){
                    request.rationalePermissions.remove(Manifest.permission.POST_NOTIFICATIONS);
                    request.specialPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
                }
                proceed();
            }
        } else {
            finish();
        }
    }

    @Override
    public String getTaskName() {
        return "checkPermissionTask";
    }
}
