/*
 * Runs the storage permission request through four outcomes in order on one activity. These are a
 * refusal in the reason dialog, a denial in the system prompt followed by declining the settings
 * offer, a grant, and a repeat call once granted. Each request first shows the reason dialog with
 * the given message. Agreeing starts GrantActivityProxy, which the test builds from the started
 * intent and answers by calling onRequestPermissionsResult itself. In these results, failures
 * report 1 and success reports 0, with the denied or granted names in the params.
 */
package com.welvaren.sdk.base.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.GrantActivityProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.SdkTest;

/**
 * Runtime permissions through PermissionHelper: the reason dialog, the system request in
 * GrantActivityProxy (code 1001), the settings offer after a refusal, and the result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest extends SdkTest {

    /**
     * Both storage permissions; the proxy must ask for exactly this set, in any order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Keeps every code in order, along with the params of the last callback.
     */
    static class Results implements SsjjHaiWaiListener {
        final List<Integer> codes = new ArrayList<Integer>();
        SsjjHaiWaiParams last;

        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            codes.add(code);
            last = params;
        }
    }

    /**
     * Presses a button of the newest alert, which must be showing, then idles the main looper so
     * the click's effects are in place before the caller checks.
     */
    private static void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a request and checks that the reason dialog shows the given message; no callback is
     * expected yet.
     */
    private Results request() {
        Results r = new Results();
        PermissionHelper.requestStoragePermissions(activity, "storage is needed for pictures", r);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("storage is needed for pictures",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return r;
    }

    /** Agree in the reason dialog: the proxy activity opens and asks the system with code 1001. */
    private GrantActivityProxy agree() {
        click(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrantActivityProxy.class.getName(), intent.getComponent().getClassName());
        // setup() takes the proxy through create, start and resume, and its system request is then
        // read from its shadow.
        GrantActivityProxy proxy = Robolectric.buildActivity(GrantActivityProxy.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(proxy).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        // Compared as sets, so the order of the requested permissions does not matter.
        assertEquals(new java.util.HashSet<String>(Arrays.asList(STORAGE)),
                new java.util.HashSet<String>(Arrays.asList(asked.requestedPermissions)));
        return proxy;
    }

    /**
     * One result per storage permission, all the same, in the shape the system callback passes.
     */
    private static int[] all(int result) {
        int[] r = new int[STORAGE.length];
        Arrays.fill(r, result);
        return r;
    }

    @Test
    public void reasonRefusalSettingsOfferAndGrant() throws Exception {
        initSdk();

        // Refused in the reason dialog: one failure, nothing asked of the system.
        Results rejected = request();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[1]", rejected.codes.toString());
        // The params list the refused permissions under key_deny_permission.
        assertTrue(((List<?>) rejected.last.getObj("key_deny_permission")).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Refused in the system prompt: the settings page is offered; declining it is a failure.
        Results denied = request();
        GrantActivityProxy proxy = agree();
        // The test delivers the system's answer itself, all denied, with the same request code.
        proxy.onRequestPermissionsResult(1001, STORAGE, all(PackageManager.PERMISSION_DENIED));
        shadowOf(Looper.getMainLooper()).idle();
        // No result yet, because the settings offer is still pending.
        assertTrue(denied.codes.isEmpty());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[1]", denied.codes.toString());
        assertTrue(proxy.isFinishing());

        // Granted in the system prompt: success with the granted list.
        Results granted = request();
        proxy = agree();
        // Granted on the application first, so permission checks after the result see the grant;
        // the final repeat call relies on it too.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        proxy.onRequestPermissionsResult(1001, STORAGE, all(PackageManager.PERMISSION_GRANTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0]", granted.codes.toString());
        assertTrue(((List<?>) granted.last.getObj("key_grant_permission")).containsAll(Arrays.asList(STORAGE)));
        assertTrue(proxy.isFinishing());

        // Already granted: answered at once, no dialog and no proxy.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the proxies' own system requests
        }
        // With both permissions already granted, the helper answers 0 at once.
        Results again = new Results();
        PermissionHelper.requestStoragePermissions(activity, "storage is needed for pictures", again);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0]", again.codes.toString());
        // No proxy is started for a request that is already granted.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
