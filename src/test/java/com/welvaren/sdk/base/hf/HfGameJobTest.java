/*
 * Exercises the HF game special APIs through a listener that records every callback in order.
 * Before login, the list request and the show request must both answer 1. After a guest login the
 * list answers 0 with game 101. Showing that game starts SdkActivity, whose web view is found and
 * fed page calls. Each page call must become one callback code, with _keep_ telling whether more
 * follow, and the exit call must close the host activity.
 */
package com.welvaren.sdk.base.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.WebPageDriver;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.welvaren.sdk.SdkActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTest;

/** The HF mini-game: its list from sdk/hg/game_conf, the game page in SdkActivity, page events 101-109. */
@RunWith(RobolectricTestRunner.class)
public class HfGameJobTest extends SdkTest {

    /**
     * Keeps every callback, since one show call answers several times. The methods are
     * synchronized because callbacks may come from other threads while the test polls size.
     */
    static class Calls implements SsjjFNListener {
        final List<Integer> codes = new ArrayList<Integer>();
        final List<SsjjFNParams> params = new ArrayList<SsjjFNParams>();

        @Override
        public synchronized void onCallback(int code, String msg, SsjjFNParams p) {
            codes.add(code);
            params.add(p);
        }

        synchronized int size() {
            return codes.size();
        }
    }

    /**
     * Does not idle the looper; callers idle or wait as each case needs.
     */
    private Calls invoke(String api, SsjjFNParams params) {
        Calls c = new Calls();
        SsjjFNSpecial.getInstance().invoke(activity, api, params, c);
        return c;
    }

    /**
     * Chapter 3 is later looked for in the page URL.
     */
    private static SsjjFNParams game(String id) {
        SsjjFNParams p = new SsjjFNParams();
        p.put("hw_param_hFGameId", id);
        p.put("hw_param_hFGameChapter", "3");
        p.put("hw_param_hFGameMode", "1");
        return p;
    }

    @Test
    public void listOpenAndPageEvents() throws Exception {
        initSdk();

        // Not logged in: the server refuses the list, and an unknown game cannot open.
        Calls refused = invoke("hw_api_getHFGameInfo", new SsjjFNParams());
        waitFor(() -> refused.size() == 1, 10000);
        assertEquals("[1]", refused.codes.toString());
        Calls unknown = invoke("hw_api_showHFGame", game("101"));
        // Idling the looper alone is expected to bring the refusal; no server wait is used.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", unknown.codes.toString());

        loginAsGuest();
        Calls info = invoke("hw_api_getHFGameInfo", new SsjjFNParams());
        waitFor(() -> info.size() == 1, 10000);
        assertEquals("[0]", info.codes.toString());
        JSONArray games = new JSONArray(info.params.get(0).get("hw_param_hFGameInfo"));
        assertEquals("101", games.getJSONObject(0).getString("hg_id"));

        Calls play = invoke("hw_api_showHFGame", game("101"));
        shadowOf(Looper.getMainLooper()).idle();
        // The show call starts an activity instead of answering. The started intent is used to
        // build a real SdkActivity so its page can be inspected.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkActivity.class.getName(), started.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(SdkActivity.class, started).setup().get();
        WebView page = WebPageDriver.findWebView(host.getWindow().getDecorView());
        assertNotNull(page);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("hfgame/101") && url.contains("3") && url.contains("spec_lang"));

        // Each page call is a JSON object that names the API in _api_ and gives a call id in _id_.
        // These three calls must map to codes 101, 105 and 109.
        WebPageDriver.callFromPage(page, "{\"_api_\":\"onHFGameResLoadStart\",\"_id_\":\"1\"}");
        WebPageDriver.callFromPage(page, "{\"_api_\":\"onHFGameEnter\",\"_id_\":\"2\",\"roleId\":\"role1\"}");
        WebPageDriver.callFromPage(page, "{\"_api_\":\"onHFGameExit\",\"_id_\":\"3\",\"reason\":\"back\"}");
        waitFor(() -> play.size() == 3, 5000);
        assertEquals("[101, 105, 109]", play.codes.toString());
        // _keep_ is true for the first event and false for the exit, which is the last callback of
        // this show call.
        assertEquals("true", play.params.get(0).get("_keep_"));
        assertTrue(play.params.get(1).get("role_id").contains("role1"));
        assertEquals("false", play.params.get(2).get("_keep_"));
        JSONObject exit = new JSONObject(play.params.get(2).get("hw_param_hFGameExitInfo"));
        assertEquals("101", exit.getString("hFGameId"));
        assertEquals("back", exit.getString("reason"));
        // The exit event must also finish the page's host activity.
        waitFor(() -> host.isFinishing(), 5000);
    }
}
