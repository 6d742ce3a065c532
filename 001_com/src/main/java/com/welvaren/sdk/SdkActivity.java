/*
 * Hosts one ActivityDelegate in a plain Activity. The delegate is chosen from the "_ssjj_action_"
 * extra of the launching intent. onCreate picks the delegate, and if the action is unknown it
 * finishes at once. After that, every lifecycle call runs the framework's handling first and then
 * forwards to the delegate, guarded against the null case. Back presses are the only call where
 * the delegate decides whether the default behaviour runs.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welvaren.sdk.base.activity.ActivityDelegate;
import com.welvaren.sdk.base.hf.HfWebViewActivity;
import com.welvaren.sdk.pay.flow.PayActivity;

/**
 * The activity host that ActivityDelegate.openSdkActivity starts: the "_ssjj_action_" extra names
 * the delegate that runs inside it, and every lifecycle call is handed on to that delegate.
 */
public class SdkActivity extends Activity {
    /**
     * This field stays null when the action is not recognised; every forwarding method checks for
     * that.
     */
    private ActivityDelegate delegate;

    /**
     * Matches the action by exact string. Any other value returns null, including a null action
     * from a missing extra, since equals(null) is false.
     */
    private ActivityDelegate createDelegate(String action) {
        if ("welvarenThirdPayActivity".equals(action)) {
            return new PayActivity(this);
        }
        if ("HFWebViewActivity".equals(action)) {
            return new HfWebViewActivity(this);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createDelegate(getIntent().getStringExtra("_ssjj_action_"));
        if (delegate == null) {
            // Calling finish here still leads to onDestroy, which is why the later hooks guard
            // against a null delegate.
            finish();
            return;
        }
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (delegate != null) delegate.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // A true from the delegate means it handled the press, for example by going back inside
        // its own page. On false, or with no delegate, the default behaviour runs and closes the
        // activity.
        if (delegate == null || !delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (delegate != null) delegate.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (delegate != null) delegate.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) delegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (delegate != null) delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The framework's onDestroy runs before the delegate's.
        if (delegate != null) delegate.onDestroy();
    }
}
