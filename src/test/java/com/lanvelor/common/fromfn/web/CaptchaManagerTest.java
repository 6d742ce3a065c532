/*
 * Robolectric tests open the captcha dialog through the CaptchaManager singleton, then act as the
 * page by sending JSON messages through WebPageDriver.callFromPage. A Recorder listener turns each
 * callback into one string, so a test checks both which callbacks came and their order. The paths
 * checked are a passing verify whose reply goes back to the page and whose window then closes by
 * itself, a failed verify followed by the page closing the window, and a page that never becomes
 * ready, which must end in one load error after its reloads. tearDown closes any captcha left open
 * so a window from one test does not stay up into the next.
 */
package com.lanvelor.common.fromfn.web;

import static com.lanvelor.common.fromfn.web.WebPageDriver.await;
import static com.lanvelor.common.fromfn.web.WebPageDriver.callFromPage;
import static com.lanvelor.common.fromfn.web.WebPageDriver.findWebView;
import static com.lanvelor.common.fromfn.web.WebPageDriver.lastReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.captcha.CaptchaParam;
import com.lanvelor.common.fromfn.web.captcha.CaptchaResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The captcha window as a game opens it; the page's events reach the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaManagerTest {

    /**
     * Each callback appends one line, and a test compares calls.toString(); e.g. a failed verify
     * with code 5 and one try followed by a close gives "[fail 5 1, cancel]". paramJson is not
     * recorded.
     */
    static class Recorder implements CaptchaResultListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onVerifySucc(int code, String token, String validate, int verifyTimes, String paramJson) {
            calls.add("succ " + code + " " + token + " " + validate + " " + verifyTimes);
        }

        @Override
        public void onVerifyFail(int code, int verifyTimes, String paramJson) {
            calls.add("fail " + code + " " + verifyTimes);
        }

        @Override
        public void onVerifyCancel() {
            calls.add("cancel");
        }

        @Override
        public void onLoadErr() {
            calls.add("loadErr");
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the singleton's window does not outlive
        // the test.
        CaptchaManager.getInstance().closeCaptcha();
    }

    /**
     * loads becomes allLoadCount and timeoutMs becomes reLoadTime; the load-error test uses 2
     * loads of 150 ms so its timeout path finishes quickly, the others 3 loads of 10 s, far longer
     * than they take.
     */
    private static CaptchaParam param(int loads, int timeoutMs) {
        CaptchaParam p = new CaptchaParam();
        p.url = "http://localhost/web/captcha.html";
        p.captchaId = "cap-1";
        p.allLoadCount = loads;
        p.reLoadTime = timeoutMs;
        return p;
    }

    @Test
    public void pageVerifyReachesListenerAndWindowCloses() throws Exception {
        // setup() takes the activity through create, start and resume, so it can host a dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Recorder rec = new Recorder();
        CaptchaManager.getInstance().showCaptcha(activity, param(3, 10000), rec);

        // The dialog shown most recently is the captcha window opened just above.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = findWebView(dialog.getWindow().getDecorView());
        // The page must be loaded from the exact URL in the param.
        assertEquals("http://localhost/web/captcha.html", org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());

        // The page first reports ready, then sends its verify result; each _id_ tags its call so
        // the reply can be matched to it.
        callFromPage(page, "{\"_api_\":\"innerCaptchaOnReady\",\"_id_\":\"r1\"}");
        callFromPage(page, "{\"_api_\":\"innerCaptchaOnVerify\",\"_id_\":\"v1\",\"verify\":true,\"code\":0,"
                + "\"token\":\"tok-9\",\"validate\":\"val-9\",\"verifyTimes\":2}");

        // A passing verify reaches onVerifySucc with the page's code, token, validate and
        // verifyTimes unchanged.
        assertEquals("[succ 0 tok-9 val-9 2]", rec.calls.toString());
        // The reply sent back to the page carries the verify call's own _id_ "v1" and code 1.
        JSONObject reply = new JSONObject(lastReply(page));
        assertEquals("v1", reply.getString("_id_"));
        assertEquals(1, reply.getInt("code"));
        // autoClose: the window goes 0.5 s after the verify
        assertTrue(await(new WebPageDriver.Condition() {
            public boolean holds() {
                return !dialog.isShowing();
            }
        }, 3000));
    }

    @Test
    public void failedVerifyAndPageCloseReachListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder rec = new Recorder();
        CaptchaManager.getInstance().showCaptcha(activity, param(3, 10000), rec);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = findWebView(dialog.getWindow().getDecorView());

        // verify false with code 5 maps to onVerifyFail, and the close message then maps to
        // onVerifyCancel.
        callFromPage(page, "{\"_api_\":\"innerCaptchaOnVerify\",\"_id_\":\"v2\",\"verify\":false,\"code\":5,\"verifyTimes\":1}");
        callFromPage(page, "{\"_api_\":\"innerCaptchaOnClose\"}");

        assertEquals("[fail 5 1, cancel]", rec.calls.toString());
        // Checked at once with no await, so the close from the page must already have dismissed
        // the window.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageThatNeverLoadsGivesLoadErrAfterTheRetries() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Recorder rec = new Recorder();
        // Two loads with a 150 ms limit, and the page never sends a ready message.
        CaptchaManager.getInstance().showCaptcha(activity, param(2, 150), rec);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = findWebView(dialog.getWindow().getDecorView());

        // Waits up to 5000 ms for both the load error and the closed window.
        assertTrue(await(new WebPageDriver.Condition() {
            public boolean holds() {
                return rec.calls.contains("loadErr") && !dialog.isShowing();
            }
        }, 5000));
        // one reload between the two loads, then the failure once
        assertEquals(1, org.robolectric.Shadows.shadowOf(page).getReloadInvocations());
        // Sleeps past more than two further 150 ms periods, then runs pending tasks, to check that
        // no second load error or other callback follows.
        Thread.sleep(400);
        WebPageDriver.idle();
        assertEquals("[loadErr]", rec.calls.toString());
    }
}
