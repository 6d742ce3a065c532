/*
 * Hosts the permission-request screen of the task chain as a plain Activity and hands every
 * lifecycle, result and input callback to one GrantActivity. Each lifecycle hook runs the
 * framework's own handling first and then the delegate's, so GrantActivity always sees an activity
 * that has already been created, resumed or stopped. Touch and key events work the other way
 * round: the delegate answers first, and the framework handler runs only if the delegate leaves
 * the event unhandled.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welvaren.sdk.base.util.permission.GrantActivity;

/**
 * The transparent activity that runs the permission requests of the task chain; every hook goes
 * to GrantActivity. PermissionHelper takes the presence of PEROXY_ACTIVITY_VERSION as the sign
 * that this activity is packaged (it must be declared in the host manifest).
 */
public class GrantActivityProxy extends Activity {

    /**
     * The value itself is never read in this class; only the constant's existence matters.
     */
    public static final String PEROXY_ACTIVITY_VERSION = "1";

    /**
     * One delegate belongs to one activity instance and is created with it, so any state
     * GrantActivity keeps lasts only as long as this activity object.
     */
    private final GrantActivity delegate = new GrantActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the delegate can already use the window and intent of
        // an activity that is fully created.
        delegate.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework sees the permission result first, and then the delegate receives the same
        // request code and arrays.
        delegate.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because of the short-circuit, a true from the delegate consumes the event and
        // Activity.onTouchEvent is never called.
        return delegate.onTouchEvent(this, event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the delegate returns true, the default key handling is skipped for that key,
        // including the default handling of the back key.
        return delegate.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The delegate is only told about the press and cannot veto it: super.onBackPressed always
        // runs afterwards and finishes the activity.
        delegate.onBackPressed(this);
        super.onBackPressed();
    }
}
