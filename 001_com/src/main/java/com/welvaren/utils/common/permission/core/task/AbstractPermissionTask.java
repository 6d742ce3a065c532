/*
 * Base for chain steps: each task keeps its request and a link to the next task, and moves on with
 * proceed() or stops with finish(). When no next task exists, both report the result to the
 * request's callback.
 */
package com.welvaren.utils.common.permission.core.task;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.core.PermissionManager;
import com.welvaren.utils.common.permission.core.PermissionRequest;

public abstract class AbstractPermissionTask implements PermissionTask {

    public PermissionTask nextTask;
    private PermissionRequest request;

    public AbstractPermissionTask(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void run(PermissionRequest request) {
        Ut.common_i("执行" + getTaskName() + "任务");
    }


    /**
     * Passes the task's own stored request, not the run() argument, to the next task.
     */
    public void proceed() {
        if (nextTask != null) {
            Ut.common_i("执行" + nextTask.getTaskName() + "任务");
            nextTask.run(request);
        } else {
            notifyFinal();
        }
    }

    public void finish() {
        notifyFinal();
        // Clearing the request makes any later proceed or finish on this task report nothing.
        request = null;
        nextTask = null;
    }

    private void notifyFinal() {
        if (request != null && request.callback != null) {
            if (request.deniedPermissions.size() == 0) {
                PermissionManager.notifyResult(true,request);
            } else {
                PermissionManager.notifyResult(false, request);
            }
        }
    }
}
