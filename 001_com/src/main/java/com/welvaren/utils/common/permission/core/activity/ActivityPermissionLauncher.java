package com.welvaren.utils.common.permission.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.permission.PermissionChecker;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Runs one system permission request for a task of the chain and hands the outcome back to it.
 * With an intent, the request runs inside the proxy activity that the intent starts (its hooks
 * are forwarded to an instance of this class); without one, it runs in the given activity.
 * When the answer comes, the request's granted / denied sets are updated, and the task goes on
 * with proceed(). With autoRetry set, a refusal first offers the app's settings page.
 */
public class ActivityPermissionLauncher {

    private static final String TAG = "43_PermissionLauncher";

    /** The request waiting for the proxy activity (or the host activity) to run it. */
    private static Pending sPending;

    private Activity activity;
    private Pending pending;
    private boolean inSettings;
    private boolean delivered;
    private boolean inProxy;

    static class Pending {
        int code;
        AbstractPermissionTask task;
        Set permissions;
        PermissionRequest request;
    }

    public static void launch(Activity activity, Intent intent, int code, AbstractPermissionTask task, Set permissions, PermissionRequest request) {
        Pending p = new Pending();
        p.code = code;
        p.task = task;
        p.permissions = permissions;
        p.request = request;
        if (permissions == null || permissions.isEmpty() || activity == null) {
            if (task != null) {
                task.proceed();
            }
            return;
        }
        if (intent != null) {
            sPending = p;
            activity.startActivity(intent);
        } else {
            ActivityPermissionLauncher launcher = new ActivityPermissionLauncher();
            launcher.activity = activity;
            launcher.pending = p;
            sInPlace = launcher;
            activity.requestPermissions(toArray(permissions), code);
        }
    }

    /** The launcher of a request made in the host activity (no proxy). */
    private static ActivityPermissionLauncher sInPlace;

    /**
     * For a request made in the host activity: the host's permission result handed on here.
     */
    public static boolean dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityPermissionLauncher launcher = sInPlace;
        if (launcher != null && launcher.pending != null && launcher.pending.code == requestCode) {
            sInPlace = null;
            launcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return true;
        }
        return false;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.inProxy = true;
        this.pending = sPending;
        sPending = null;
        if (pending == null) {
            Ut.common_e(TAG, "no pending permission request");
            activity.finish();
            return;
        }
        activity.requestPermissions(toArray(pending.permissions), pending.code);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Back from the settings page: the permissions are read again.
     */
    public void onResume() {
        if (inSettings) {
            inSettings = false;
            recheck();
            deliver();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onResume();
    }

    /**
     * The proxy closed before an answer: the chain still goes on with what is known.
     */
    public void onDestroy() {
        deliver();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pending == null || requestCode != pending.code) {
            return;
        }
        boolean allGranted = true;
        if (permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                mark(permissions[i], granted);
                if (!granted) {
                    allGranted = false;
                }
            }
        } else {
            allGranted = false;
        }
        PermissionRequest request = pending.request;
        if (!allGranted && request != null && request.autoRetry && !StringUtil.isEmpty(request.tip)) {
            showSettingsDialog(request);
            return;
        }
        deliver();
    }

    private void showSettingsDialog(PermissionRequest request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringUtil.isEmpty(request.title) ? "权限申请" : request.title);
        builder.setMessage(request.tip);
        builder.setCancelable(false);
        builder.setPositiveButton(StringUtil.isEmpty(request.summary) ? "设置" : request.summary, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    inSettings = true;
                    activity.startActivityForResult(intent, pending.code);
                    if (!inProxy) {
                        watchResume();
                    }
                } catch (Exception e) {
                    inSettings = false;
                    deliver();
                }
            }
        });
        builder.setNegativeButton(StringUtil.isEmpty(request.hint) ? "取消" : request.hint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deliver();
            }
        });
        builder.create().show();
    }

    /**
     * For a request made in the host activity: its return from the settings page is followed here.
     */
    private void watchResume() {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    ActivityPermissionLauncher.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    ActivityPermissionLauncher.this.onResume();
                }
            }
        });
    }

    private void recheck() {
        if (pending == null || pending.permissions == null) {
            return;
        }
        for (Object p : new ArrayList<Object>(pending.permissions)) {
            String permission = (String) p;
            mark(permission, PermissionChecker.isPermissionGranted(activity, permission));
        }
    }

    private void mark(String permission, boolean granted) {
        PermissionRequest request = pending.request;
        if (request == null || permission == null) {
            return;
        }
        if (granted) {
            request.deniedPermissions.remove(permission);
            request.grantedPermissions.add(permission);
        } else {
            request.grantedPermissions.remove(permission);
            request.deniedPermissions.add(permission);
        }
    }

    /**
     * Hands the outcome to the task once, and closes the proxy activity.
     */
    private void deliver() {
        if (delivered || pending == null) {
            return;
        }
        delivered = true;
        AbstractPermissionTask task = pending.task;
        if (inProxy && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        if (task != null) {
            task.proceed();
        }
    }

    private static String[] toArray(Set permissions) {
        List<String> list = new ArrayList<String>();
        for (Object p : permissions) {
            list.add((String) p);
        }
        return list.toArray(new String[0]);
    }
}
