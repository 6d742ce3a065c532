package com.welvaren.utils.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welvaren.utils.common.appinfo.AppInfoUtils;
import com.welvaren.utils.common.permission.callback.PermissionResultCallback;
import com.welvaren.utils.common.permission.core.PermissionManager;

/**
 * Permission state checks and the entry to a PermissionManager request.
 */
public class PermissionChecker {

    public static void checkPermission(Activity activity, PermissionResultCallback permissionListener, String... permissions) {
        new PermissionManager().request(activity, permissions).setCallback(permissionListener).getManager().execute();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        if (!AppInfoUtils.isRuntimePermissionSupported(context)) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasRWSdCardPermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * A permission request needs a live Activity to run in.
     */
    public static boolean hasPermissionActivity(Context context) {
        return context instanceof Activity && isActivityAlive((Activity) context);
    }

    public static boolean needRequestPermission(Context context) {
        return context != null && AppInfoUtils.isRuntimePermissionSupported(context);
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
