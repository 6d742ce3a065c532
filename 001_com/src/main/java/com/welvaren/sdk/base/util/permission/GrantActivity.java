/*
 * Forwards the lifecycle and result callbacks of an activity it is handed to an
 * ActivityPermissionLauncher, which runs the permission request itself. onCreate builds the
 * launcher, so each later forward checks it for null and does nothing if onCreate has not run.
 * Callbacks the launcher is not given, such as pause, stop, start and configuration changes, only
 * log or do nothing. The touch and key handlers return false so the host keeps its default
 * handling.
 */
package com.welvaren.sdk.base.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.core.activity.ActivityPermissionLauncher;

public class GrantActivity extends ActivityProxyInterface {

    private static final String TAG = "43_GrantActivity";
    /**
     * Null until onCreate; this is why every forwarding method guards it.
     */
    ActivityPermissionLauncher fnGrantActivity;


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Ut.base_i(TAG, "onCreate");
        fnGrantActivity = new ActivityPermissionLauncher();
        // Passing savedInstanceState lets the launcher read what onSaveInstanceState below wrote
        // into outState when the activity is recreated.
        fnGrantActivity.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Ut.base_i(TAG, "onSaveInstanceState");
        if (fnGrantActivity != null) {
            fnGrantActivity.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestart(Activity activity) {}

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        Ut.base_i(TAG, "onNewIntent");
        if (fnGrantActivity != null) {
            fnGrantActivity.onNewIntent(newIntent);
        }
    }

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onResume(Activity activity) {
        Ut.base_i(TAG, "onResume");
        if (fnGrantActivity != null) {
            fnGrantActivity.onResume();
        }
    }

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {
        if (fnGrantActivity != null) {
            fnGrantActivity.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Ut.base_i(TAG, "onRequestPermissionsResult");
        if (fnGrantActivity != null) {
            fnGrantActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void finish(Activity activity) {
        Ut.base_i(TAG, "finish");
        if (activity != null) {
            // Finishing acts on the activity directly; the launcher is not told.
            activity.finish();
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Ut.base_i(TAG, "onActivityResultProxy");
        if (fnGrantActivity != null) {
            // Unlike the other forwards, this one passes the activity along with the result.
            fnGrantActivity.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Ut.base_i(TAG, "onConfigurationChangedProxy");
    }

    @Override
    public boolean onTouchEvent(Activity activity, MotionEvent event) {
        Ut.base_i(TAG, "onTouchEventProxy");
        // Returning false leaves the event unconsumed, so the host's own handling still applies.
        return false;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Ut.base_i(TAG, "onTouchEventProxy");
        return false;
    }

    @Override
    public void onBackPressed(Activity activity) {
        Ut.base_i(TAG, "onBackPressedProxy");
    }

    @Override
    public void onStart(Activity activity) {
        Ut.base_i(TAG, "onStartProxy");
    }


}
