/*
 * Sends every permission left in rationalePermissions as one request with code 1001, through the
 * request's requester when set, otherwise through ActivityPermissionLauncher.
 */
package com.welvaren.utils.common.permission.core.task.impl;

import android.app.Activity;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.activity.ActivityPermissionLauncher;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

public class NormalRequestTask extends AbstractPermissionTask {

    public NormalRequestTask(PermissionRequest request) {
        super(request);
    }

    @Override
    public void run(PermissionRequest request) {
        super.run(request);

        if (request != null) {
            Activity activity = request.activity;
            if (activity == null) {
                Ut.common_e("请求权限参数非参,activity为空，任务名：" + getTaskName());
                finish();
            } else {
                // This task is also reached with an empty rationalePermissions set when only
                // special permissions remain, and that empty set is still handed over.
                if (request.requester != null) {
                    // The task passes itself along and calls neither proceed() nor finish() here,
                    // so the chain moves on only when whoever holds the task does so.
                    request.requester.requestPermissions(activity, 1001, this, request.rationalePermissions,request);
                } else {
                    ActivityPermissionLauncher.launch(activity, null, 1001, this, request.rationalePermissions,request);
                }
            }
        } else {
            Ut.common_e("传入参数错误");
            finish();
        }
    }

    @Override
    public String getTaskName() {
        return "NormalRequestTask";
    }
}
