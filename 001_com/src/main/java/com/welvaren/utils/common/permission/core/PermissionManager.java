/*
 * Builds a permission request and runs it through a fixed chain of tasks that check, explain and
 * ask for permissions. request() creates a PermissionRequest bound to this manager and remembers
 * it, and the caller configures it through its setters before calling execute(). execute() builds
 * new tasks around the remembered request, links them in order and starts the first one. Each task
 * reports the end through notifyResult.
 */
package com.welvaren.utils.common.permission.core;

import android.app.Activity;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;
import com.welvaren.utils.common.permission.core.task.impl.BackgroundPermissionTask;
import com.welvaren.utils.common.permission.core.task.impl.CheckPermissionTask;
import com.welvaren.utils.common.permission.core.task.impl.NotificationPermissionTask;
import com.welvaren.utils.common.permission.core.task.impl.NormalRequestTask;
import com.welvaren.utils.common.permission.core.task.impl.ReasonRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理类
 */
public class PermissionManager {

    /**
     * Only the latest request is kept: calling request() again replaces it, so execute() runs the
     * most recent one.
     */
    private PermissionRequest currentRequest;

    public PermissionRequest request(Activity activity, String... permissions) {
        currentRequest = new PermissionRequest(this).setPermissions(permissions).setActivity(activity);
        return currentRequest;
    }

    /**
     * Copies the sets into new lists, so the callback gets plain lists that are not tied to the
     * request's sets; with no request or no callback nothing happens.
     */
    public static void notifyResult(boolean success,PermissionRequest request){
        if (request != null && request.callback != null){
            request.callback.onResult(success,new ArrayList<>(request.grantedPermissions),new ArrayList<>(request.deniedPermissions));
        }
    }

    public void execute() {

        // 执行开始
        if (null != currentRequest) {
            AbstractPermissionTask headTask = new CheckPermissionTask(currentRequest);
            AbstractPermissionTask reasonTask = new ReasonRequestTask(currentRequest);
            AbstractPermissionTask normalPermissionTask = new NormalRequestTask(currentRequest);
            AbstractPermissionTask backPermissionTask = new BackgroundPermissionTask(currentRequest);
            AbstractPermissionTask notificationTask = new NotificationPermissionTask(currentRequest);
            TaskChain taskChain = new TaskChain();
            taskChain.addTask(headTask);
            taskChain.addTask(reasonTask);
            // Caller-added tasks go after the reason step and before the batch request, so they
            // see the sets as CheckPermissionTask left them.
            if(currentRequest.extraTasks != null && !currentRequest.extraTasks.isEmpty()){
                for(AbstractPermissionTask extraTask:(List<AbstractPermissionTask>)currentRequest.extraTasks){
                    taskChain.addTask(extraTask);
                }
            }
            taskChain.addTask(normalPermissionTask);
            taskChain.addTask(backPermissionTask);
            taskChain.addTask(notificationTask);
            taskChain.runChain(currentRequest);
        } else {
            Ut.common_i("权限申请参数非法...");
        }
    }

}
