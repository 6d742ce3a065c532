/*
 * Drives the QR-code pay dialog that QrCodeManager opens, playing the page's side through
 * WebPageDriver and checking what reaches a recording listener. Each test opens the dialog with
 * open() and finds its WebView. It then either sends bridge calls as JSON or calls the
 * WebViewClient's callbacks directly. Finally it asserts on the recorded calls, the reply sent
 * back to the page, and whether the dialog still shows. Tests that leave the dialog open close it
 * through the shared QrCodeManager instance at the end.
 */
package com.lanvelor.common.fromfn.web;

import static com.lanvelor.common.fromfn.web.WebPageDriver.callFromPage;
import static com.lanvelor.common.fromfn.web.WebPageDriver.findWebView;
import static com.lanvelor.common.fromfn.web.WebPageDriver.lastReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.common.fromfn.web.qrcode.QrCodeParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The QR-code pay page as a game opens it. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeManagerTest {

    /**
     * Records each listener callback as one string, in call order, so a test can compare the whole
     * sequence with a single toString() check such as "[close SY101 x]".
     */
    static class Recorder implements QrCodeManager.QrCodePayRetListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onQrcodePayCreateOrder(String cpOrderId, String orderId) {
            calls.add("order " + cpOrderId + " " + orderId);
        }

        @Override
        public void onQrcodePayResult(int resultCode, String cpOrderId, String cpAmt) {
            calls.add("result " + resultCode + " " + cpOrderId + " " + cpAmt);
        }

        @Override
        public void onQrcodePayClose(String cpOrderId, String cpAmt) {
            calls.add("close " + cpOrderId + " " + cpAmt);
        }

        @Override
        public void qrcodePayOpenErr(int errCode, String errMsg) {
            calls.add("openErr " + errCode + " " + errMsg);
        }
    }

    /**
     * Opens the pay page on a freshly built activity and returns the dialog it shows.
     * ShadowDialog.getLatestDialog() is taken to be the QR dialog, so no other dialog may be shown
     * between the open and this lookup. Only mQrCodeUrl is set on the param.
     */
    private static Dialog open(Recorder rec) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeParam param = new QrCodeParam();
        param.mQrCodeUrl = "http://localhost/web/qrcode.html";
        QrCodeManager.getInstance().showQrCodeWebView(activity, param, rec);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pageCallsReachTheListenerAndPaidClosesThePage() throws Exception {
        Recorder rec = new Recorder();
        Dialog dialog = open(rec);
        WebView page = findWebView(dialog.getWindow().getDecorView());

        // The page's syOrderId and ext reach the listener as its first and second arguments
        // (SY100, role-7), and the reply to the page carries code 1.
        callFromPage(page, "{\"_api_\":\"qrcodePayCreateOrder\",\"_id_\":\"q1\",\"syOrderId\":\"SY100\",\"ext\":\"role-7\"}");
        assertEquals(1, new JSONObject(lastReply(page)).getInt("code"));
        // State 0 is passed on as result 0 with syOrderId and ext as the other two arguments, but
        // the dialog stays open; in this test only the state 1 call below closes it.
        callFromPage(page, "{\"_api_\":\"qrcodePayResult\",\"_id_\":\"q2\",\"syOrderId\":\"SY100\",\"ext\":\"role-7\",\"state\":0}");
        assertTrue(dialog.isShowing());
        callFromPage(page, "{\"_api_\":\"qrcodePayResult\",\"_id_\":\"q3\",\"syOrderId\":\"SY100\",\"ext\":\"role-7\",\"state\":1}");

        assertEquals("[order SY100 role-7, result 0 SY100 role-7, result 1 SY100 role-7]", rec.calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingFieldIsAnErrorToThePageAndCloseReachesListener() throws Exception {
        Recorder rec = new Recorder();
        Dialog dialog = open(rec);
        WebView page = findWebView(dialog.getWindow().getDecorView());

        // Without syOrderId the call is answered with code -1, and nothing reaches the listener,
        // as the final call list shows.
        callFromPage(page, "{\"_api_\":\"qrcodePayCreateOrder\",\"_id_\":\"q4\",\"ext\":\"x\"}");
        assertEquals(-1, new JSONObject(lastReply(page)).getInt("code"));
        // The close call carries no _id_ and the test reads no reply for it; it both notifies the
        // listener with syOrderId and ext and dismisses the dialog.
        callFromPage(page, "{\"_api_\":\"qrcodePayClose\",\"syOrderId\":\"SY101\",\"ext\":\"x\"}");

        assertEquals("[close SY101 x]", rec.calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadErrorBeforeThePageFinishesGivesOpenErr() throws Exception {
        Recorder rec = new Recorder();
        Dialog dialog = open(rec);
        WebView page = findWebView(dialog.getWindow().getDecorView());
        WebViewClient client = shadowOf(page).getWebViewClient();

        // With a null request and the page not yet finished, the status code and reason phrase go
        // to qrcodePayOpenErr as 404 and "Not Found", and the dialog closes.
        client.onReceivedHttpError(page, null, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));

        assertEquals("[openErr 404 Not Found]", rec.calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subResourceErrorBeforeThePageFinishesLeavesThePageOpen() throws Exception {
        Recorder rec = new Recorder();
        Dialog dialog = open(rec);
        WebView page = findWebView(dialog.getWindow().getDecorView());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A request whose isForMainFrame() returns false, which is what separates this case from
        // the null request in the test above; the other methods only complete the interface.
        WebResourceRequest icon = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://localhost/favicon.ico"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };

        client.onReceivedHttpError(page, icon, new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));

        assertTrue(rec.calls.isEmpty());
        assertTrue(dialog.isShowing());
        // Closes the shared dialog so that it does not stay open into later tests.
        QrCodeManager.getInstance().closeQrCodeWebView();
    }

    @Test
    public void loadErrorAfterThePageFinishedIsNotAnOpenErr() throws Exception {
        Recorder rec = new Recorder();
        Dialog dialog = open(rec);
        WebView page = findWebView(dialog.getWindow().getDecorView());
        WebViewClient client = shadowOf(page).getWebViewClient();

        // Marks the page as loaded first; after that, even an error with a null request and status
        // 500 reaches no listener and the dialog stays open.
        client.onPageFinished(page, "http://localhost/web/qrcode.html");
        client.onReceivedHttpError(page, null, new WebResourceResponse("image/png", "utf-8", 500, "Server Error", null, null));

        assertTrue(rec.calls.isEmpty());
        assertTrue(dialog.isShowing());
        QrCodeManager.getInstance().closeQrCodeWebView();
        assertFalse(dialog.isShowing());
    }
}
