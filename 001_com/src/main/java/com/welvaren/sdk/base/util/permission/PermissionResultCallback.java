/*
 * Adapts the permission library's result callback to SsjjHaiWaiListener: code 0 when every
 * permission was granted, otherwise code 1. Granted permissions are attached under
 * key_grant_permission in both cases, and denied ones are added under key_deny_permission only on
 * failure.
 */
package com.welvaren.sdk.base.util.permission;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.util.List;

class PermissionResultCallback implements com.welvaren.utils.common.permission.callback.PermissionResultCallback {
    /**
     * May be null; results are then dropped without a callback.
     */
    final SsjjHaiWaiListener listener;

    PermissionResultCallback(SsjjHaiWaiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isALLGanted, List grantedPermissions, List deniedPermissions) {
        if(isALLGanted){
            if(listener != null) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.addObj("key_grant_permission", grantedPermissions);
                listener.onCallback(0, "", params);
            }
        }
        else{
            if(listener != null){
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.addObj("key_grant_permission", grantedPermissions);
                params.addObj("key_deny_permission", deniedPermissions);
                listener.onCallback(1, "", params);
            }
        }
    }
}
