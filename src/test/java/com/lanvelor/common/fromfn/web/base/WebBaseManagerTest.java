/*
 * Exercises the JS bridge that WebBaseManager puts on each FN web view. Calls arrive either
 * through the "fnsdk" interface via WebPageDriver or as a bridge URL handed to the client's
 * shouldOverrideUrlLoading. Each reply is read back from the last javascript:onCallbackFNSDK(...)
 * load. Replies carry the call's _id_ and _keep_ (and, where checked, its _api_), a code of 1 or
 * -1, and a data object. Handlers added with addFuncWrapper are registered on the shared manager,
 * so they apply to web views made afterwards.
 */
package com.lanvelor.common.fromfn.web.base;

import static com.lanvelor.common.fromfn.web.WebPageDriver.callFromPage;
import static com.lanvelor.common.fromfn.web.WebPageDriver.idle;
import static com.lanvelor.common.fromfn.web.WebPageDriver.lastReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.lanvelor.common.fromfn.web.base.web.BaseWebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The FN web view a game gets, and its JS bridge ("fnsdk" interface and the bridge's URL). */
@RunWith(RobolectricTestRunner.class)
public class WebBaseManagerTest {

    /** A handler the game adds for every FN web view. */
    public static class GameFunc extends FNJSLib.CustomFuncWrapper {
        /**
         * Answers with SUCC and the call's own params, so the page gets its own fields back in
         * data, here n=5.
         */
        public void gameEcho(String params, FNJSLib.FuncBack back) {
            back.onBack(FNJSLib.FuncCode.SUCC, "echo", params);
        }
    }

    /** A web view that keeps every URL it is asked to load, so each reply to the page is counted. */
    static class CountingWebView extends WebView {
        /**
         * Every URL passed to loadUrl, in order, including the javascript: replies to the page.
         */
        final List<String> loads = new ArrayList<String>();

        CountingWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            loads.add(url);
            super.loadUrl(url);
        }
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void isSupportAndIsSupportsAnswerThePage() throws Exception {
        WebView page = WebBaseManager.getInstance().getFNWebView(activity());

        // isSupport checks the single name in api: hasClasses is known (code 1) and
        // innerCaptchaOnReady is not (code -1).
        callFromPage(page, "{\"_api_\":\"isSupport\",\"_id_\":\"s1\",\"api\":\"hasClasses\"}");
        JSONObject reply = new JSONObject(lastReply(page));
        assertEquals("s1", reply.getString("_id_"));
        assertEquals("isSupport", reply.getString("_api_"));
        assertEquals(1, reply.getInt("code"));

        callFromPage(page, "{\"_api_\":\"isSupport\",\"_id_\":\"s2\",\"api\":\"innerCaptchaOnReady\"}");
        assertEquals(-1, new JSONObject(lastReply(page)).getInt("code"));

        // isSupports splits api on both ',' and ';' and answers with one true/false per name,
        // joined by '|', so hasFiles, noSuchApi and getPermissions give "true|false|true".
        callFromPage(page, "{\"_api_\":\"isSupports\",\"_id_\":\"s3\",\"api\":\"hasFiles,noSuchApi;getPermissions\"}");
        reply = new JSONObject(lastReply(page));
        assertEquals("true|false|true", reply.getJSONObject("data").getString("ret"));

        // An unknown _api_ gets code -1 and a message that names the API.
        callFromPage(page, "{\"_api_\":\"noSuchApi\",\"_id_\":\"s4\"}");
        reply = new JSONObject(lastReply(page));
        assertEquals(-1, reply.getInt("code"));
        assertEquals("不支持 noSuchApi", reply.getString("msg"));
    }

    @Test
    public void globalHandlerAnswersThroughTheBridgeUrl() throws Exception {
        WebView page = WebBaseManager.getInstance().getFNWebView(activity());
        String json = "{\"_api_\":\"hasClasses\",\"_id_\":\"u1\",\"act\":\"android.app.Activity\",\"none\":\"no.such.Clazz\"}";

        // The bridge URL is built from two FNJSLib.dd results, "invoke?" and the JSON URL-encoded
        // as UTF-8. A true return means the client took the URL itself instead of loading it.
        boolean taken = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                FNJSLib.dd("Zm53ZWI6Ly8=") + "invoke?" + FNJSLib.dd("ZGF0YQ==") + "=" + URLEncoder.encode(json, "UTF-8"));
        // The reply is run from the main looper here, as callFromPage does, before lastReply reads
        // it.
        idle();

        assertTrue(taken);
        JSONObject reply = new JSONObject(lastReply(page));
        assertEquals("u1", reply.getString("_id_"));
        JSONObject data = reply.getJSONObject("data");
        // hasClasses answers per key whether the named class is found: android.app.Activity gives
        // true and no.such.Clazz gives false.
        assertTrue(data.getBoolean("act"));
        assertFalse(data.getBoolean("none"));
        // an ordinary link is left to the web view
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/web/next.html"));
    }

    @Test
    public void handlerAddedByTheGameIsCalledByThePage() throws Exception {
        // Registered on the shared manager before the web view is made, so the new view can
        // already call gameEcho.
        WebBaseManager.getInstance().addFuncWrapper(new GameFunc());
        WebView page = WebBaseManager.getInstance().getFNWebView(activity());

        // _keep_ is sent as "1" and must come back unchanged in the reply.
        callFromPage(page, "{\"_api_\":\"gameEcho\",\"_id_\":\"g1\",\"_keep_\":\"1\",\"n\":5}");

        JSONObject reply = new JSONObject(lastReply(page));
        assertEquals(1, reply.getInt("code"));
        assertEquals("1", reply.getString("_keep_"));
        assertEquals(5, reply.getJSONObject("data").getInt("n"));
    }

    @Test
    public void eachWebViewAnswersAGlobalCallOnce() throws Exception {
        Activity activity = activity();
        // Two FN web views already exist on the same activity; the count below checks that only
        // one reply reaches this third view for its call.
        WebBaseManager.getInstance().getFNWebView(activity);
        WebBaseManager.getInstance().getFNWebView(activity);
        CountingWebView page = new CountingWebView(activity);
        // Attaching a BaseWebViewClient gives this view the fnsdk interface that callFromPage
        // asserts on.
        new BaseWebViewClient(page);

        callFromPage(page, "{\"_api_\":\"getPermissions\",\"_id_\":\"d1\"}");

        int replies = 0;
        for (String url : page.loads) {
            // Only replies carrying this call's _id_ d1 are counted, and exactly one must have
            // been loaded.
            if (url.startsWith("javascript:onCallbackFNSDK(") && url.contains("\"d1\"")) {
                replies++;
            }
        }
        assertEquals(1, replies);
        // The reply lists the app's permissions as an array.
        JSONArray permissions = new JSONObject(lastReply(page)).getJSONObject("data").getJSONArray("permissions");
        assertEquals("android.permission.INTERNET", permissions.getString(0));
    }
}
