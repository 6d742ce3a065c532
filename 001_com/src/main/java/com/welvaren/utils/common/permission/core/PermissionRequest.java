/*
 * Holds one permission request: the permissions asked for, the dialog texts and hooks, and the
 * sets that the chain's tasks fill in as they run. Setters return this, so calls can be chained
 * after PermissionManager.request(). Tasks read and change the public sets directly, and the
 * callback finally gets copies of the granted and denied sets.
 */
package com.welvaren.utils.common.permission.core;

import android.app.Activity;

import com.welvaren.utils.common.permission.callback.CustomDialog;
import com.welvaren.utils.common.permission.callback.CustomPermissionChecker;
import com.welvaren.utils.common.permission.callback.PermissionRequester;
import com.welvaren.utils.common.permission.callback.PermissionResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionRequest {

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String hint;
    public String summary;
    public String subtitle;
    public String tip;
    public CustomDialog customDialog;
    public CustomPermissionChecker permissionChecker;
    public String reasonMessage;

    public PermissionResultCallback callback;

    /**
     * Because this is a set, duplicate names given to setPermissions collapse to one entry.
     */
    public Set permissions = new HashSet(); // 所有权限
    public Set grantedPermissions = new HashSet(); //已授权权限
    /**
     * Filled by CheckPermissionTask with every non-empty permission not yet granted, including
     * ones later moved to specialPermissions; the callback reports failure while this set is
     * non-empty.
     */
    public Set deniedPermissions = new HashSet(); //未授权权限
    /**
     * Permissions for the single batch request with code 1001; background location and
     * notifications are moved out of it into specialPermissions.
     */
    public Set rationalePermissions = new HashSet(); //显示原因待授权的权限
    public Set specialPermissions = new HashSet(); // 特殊权限
    public Activity activity;
    /**
     * Tasks that execute inserts between the reason step and the batch request; each element must
     * be an AbstractPermissionTask because execute casts them.
     */
    List extraTasks = new ArrayList();

    /**
     * While false, the reason dialog is skipped and the chain goes straight on.
     */
    public boolean showReason = false; // 是否显示理由
    public boolean autoRetry = false;

    /**
     * When set, it is used for every permission request in place of ActivityPermissionLauncher.
     */
    public PermissionRequester requester;
    private PermissionManager manager;

    public PermissionRequest(PermissionManager manager) {
        this.manager = manager;
    }

    public PermissionRequest setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * A null or empty array keeps the current empty set, so the check finds nothing to ask for and
     * the chain ends at once with success.
     */
    public PermissionRequest setPermissions(String... permissions) {
        if (permissions != null && permissions.length > 0) {
            this.permissions = new HashSet(Arrays.asList(permissions));
        }
        return this;
    }

    public PermissionRequest setCallback(PermissionResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequest setRequester(PermissionRequester requester) {
        this.requester = requester;
        return this;
    }

    public PermissionRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionRequest setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionRequest setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PermissionRequest setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PermissionRequest setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public PermissionRequest setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public PermissionRequest setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public PermissionRequest setShowReason(boolean showReason) {
        this.showReason = showReason;
        return this;
    }

    public PermissionRequest setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public PermissionManager getManager() {
        return manager;
    }

}
