/*
 * A single Robolectric test opens the policy page through the PolicyManager singleton and drives
 * the dialog's four image buttons. Back and forward are checked against the ShadowWebView's
 * history and invocation counters, and back with empty history must not call goBack. Close must
 * both dismiss the dialog and destroy the WebView once pending tasks have run.
 */
package com.lanvelor.common.fromfn.web;

import static com.lanvelor.common.fromfn.web.WebPageDriver.findAll;
import static com.lanvelor.common.fromfn.web.WebPageDriver.findWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lanvelor.common.fromfn.web.policy.PolicyParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** The policy page; its bar's back, forward, refresh and close. */
@RunWith(RobolectricTestRunner.class)
public class PolicyManagerTest {

    @Test
    public void barButtonsDriveThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PolicyParam param = new PolicyParam();
        param.url = "http://localhost/web/policy.html";
        PolicyManager.getInstance().showPolicyWebView(activity, param);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = findWebView(dialog.getWindow().getDecorView());
        ShadowWebView web = shadowOf(page);
        assertEquals("http://localhost/web/policy.html", web.getLastLoadedUrl());

        // the bar holds close, back, forward, refresh, in that order
        List<View> buttons = findAll(dialog.getWindow().getDecorView(), ImageButton.class);
        // Exactly four image buttons; the test tells them apart only by their view order.
        assertEquals(4, buttons.size());
        View close = buttons.get(0), back = buttons.get(1), forward = buttons.get(2), refresh = buttons.get(3);

        back.performClick(); // nothing to go back to yet
        assertEquals(0, web.getGoBackInvocations());

        // Two history entries give back something to return to.
        web.pushEntryToHistory("http://localhost/web/policy.html");
        web.pushEntryToHistory("http://localhost/web/policy.html#terms");
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        // Forward is pressed after the back step and must be counted once.
        forward.performClick();
        assertEquals(1, web.getGoForwardInvocations());
        refresh.performClick();
        assertEquals(1, web.getReloadInvocations());

        close.performClick();
        // Pending main-thread tasks are run before the checks, so a close done through a posted
        // task is seen as well.
        WebPageDriver.idle();
        assertFalse(dialog.isShowing());
        // Close must also destroy the WebView, not only hide the dialog.
        assertTrue(web.wasDestroyCalled());
    }
}
