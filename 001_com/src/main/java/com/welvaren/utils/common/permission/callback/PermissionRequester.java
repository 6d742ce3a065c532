/*
 * Contract for a replacement permission launcher: when a request carries one, tasks call it
 * instead of ActivityPermissionLauncher.
 */
package com.welvaren.utils.common.permission.callback;

import android.app.Activity;

import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.Set;

public interface PermissionRequester {

    void requestPermissions(Activity activity, int requestCode, AbstractPermissionTask task, Set set,PermissionRequest request);
}
