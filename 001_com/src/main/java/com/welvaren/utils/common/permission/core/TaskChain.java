/*
 * Singly linked list of tasks: addTask appends by setting the old tail's nextTask, and runChain
 * starts only the head, which then passes control on by itself.
 */
package com.welvaren.utils.common.permission.core;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

class TaskChain {

    private AbstractPermissionTask head;
    private AbstractPermissionTask tail;

    /**
     * Null tasks are ignored, so the chain simply leaves them out.
     */
    void addTask(AbstractPermissionTask task) {
        if (task != null) {
            if (head == null) {
                head = task;
            }
            if (tail != null) {
                tail.nextTask = task;
            }
            tail = task;
        }
    }

    void runChain(PermissionRequest request) {
        if (head != null) {
            Ut.common_i("开始执行headTask:" + head.getTaskName());
            head.run(request);
        }
    }
}
