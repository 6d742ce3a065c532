/*
 * Abstract set of lifecycle, input and result hooks that a proxy activity forwards to the logic it
 * hosts. Each hook takes the hosting Activity as its first argument, so one implementation can
 * serve whichever activity calls it.
 */
package com.welvaren.sdk.base.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The hooks a proxy activity hands on to the logic it hosts.
 */
public abstract class ActivityProxyInterface {

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent newIntent);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Mirrors the platform permission callback, where grantResults[i] is the outcome for
     * permissions[i].
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * A hook on finishing, so hosted logic can act before the host activity closes.
     */
    public abstract void finish(Activity activity);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Like the Activity methods they mirror, these return true when the event was consumed.
     */
    public abstract boolean onTouchEvent(Activity activity, MotionEvent event);

    public abstract boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    public abstract void onBackPressed(Activity activity);
}
