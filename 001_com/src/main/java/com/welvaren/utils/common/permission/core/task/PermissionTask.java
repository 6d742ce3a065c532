package com.welvaren.utils.common.permission.core.task;

import com.welvaren.utils.common.permission.core.PermissionRequest;

/**
 * One step of a permission chain.
 */
public interface PermissionTask {

    void run(PermissionRequest request);

    String getTaskName();
}
