/*
 * Receives a chain's outcome; success is true only when no permission was left denied.
 */
package com.welvaren.utils.common.permission.callback;

import java.util.List;

public interface  PermissionResultCallback{

    void onResult(boolean success, List grantedPermissions, List deniedPermissions);



}
