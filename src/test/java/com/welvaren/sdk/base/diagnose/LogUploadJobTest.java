/*
 * Runs two log uploads against the stub server after initSdk. A saved game log must reach
 * log/network_check as one network_check record with common data, and must then be cleared from
 * the store. A share event sent through FBLog must reach log/social with a non-empty flag and the
 * tool name in its share array.
 */
package com.welvaren.sdk.base.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvaren.sdk.base.social.FBLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.SdkTest;

/** The game log upload (GameLogStore → log/network_check) and the social-share log (FBLog → log/social). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadJobTest extends SdkTest {

    @Test
    public void gameLogIsUploadedAndClearedAndSocialLogIsSigned() throws Exception {
        initSdk();

        GameLogStore.saveGameLog(activity, "login", "net", "timeout at step 2");
        StubServer.Request req = server.awaitRequest("/log/network_check", 10000);
        assertNotNull(req);
        // The data parameter is a JSON string holding the network_check record array and the
        // common block.
        JSONObject data = new JSONObject(req.params.get("data"));
        JSONArray records = data.getJSONArray("network_check");
        assertEquals(1, records.length());
        assertEquals("timeout at step 2", records.getJSONObject(0).getString("logdetail"));
        assertTrue(data.has("common"));
        // The server's code "1" clears the stored record.
        waitFor(() -> GameLogStore.getLogJson(activity).isEmpty(), 5000);

        // The trailing arguments are only passed through; the test checks the tool name and the
        // flag.
        FBLog.getInstance().sendSocialLog(activity, "share", "facebook", "link", "1", "1", "1");
        StubServer.Request social = server.awaitRequest("/log/social", 10000);
        assertNotNull(social);
        // Only the presence of the flag is checked, not its value.
        assertTrue(!social.params.get("flag").isEmpty());
        // The social payload nests its own data object inside the data parameter.
        JSONObject body = new JSONObject(social.params.get("data")).getJSONObject("data");
        assertEquals("facebook", body.getJSONArray("share").getJSONObject(0).getString("social_tool"));
        assertTrue(body.has("common"));
    }
}
