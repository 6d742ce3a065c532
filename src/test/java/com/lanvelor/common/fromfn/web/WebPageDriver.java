package com.lanvelor.common.fromfn.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the page's side for the web tests: Robolectric's WebView runs no JS, so a page call is
 * made the way the WebView makes it, on the object registered as "fnsdk", through its
 * @JavascriptInterface method.
 */
public final class WebPageDriver {
    private WebPageDriver() {
    }

    /** window.fnsdk.invoke(json) as the page calls it; then the posted work runs. */
    public static void callFromPage(WebView webView, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("fnsdk");
        assertNotNull("no fnsdk interface on the web view", bridge);
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        assertTrue(invoke.isAnnotationPresent(JavascriptInterface.class));
        invoke.setAccessible(true);
        invoke.invoke(bridge, json);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-looper work until cond holds or timeoutMs passes (for the Timer-thread steps). */
    public static boolean await(Condition cond, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        idle();
        return cond.holds();
    }

    public interface Condition {
        boolean holds();
    }

    /** The reply the page gets: the argument of the last javascript:onCallbackFNSDK(...) load. */
    public static String lastReply(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:onCallbackFNSDK(";
        assertNotNull(url);
        assertTrue(url, url.startsWith(prefix));
        return url.substring(prefix.length(), url.length() - 2);
    }

    public static WebView findWebView(View root) {
        List<View> found = findAll(root, WebView.class);
        return found.isEmpty() ? null : (WebView) found.get(0);
    }

    public static List<View> findAll(View root, Class<?> type) {
        List<View> out = new ArrayList<View>();
        collect(root, type, out);
        return out;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }
}
