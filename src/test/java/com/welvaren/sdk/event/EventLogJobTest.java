/*
 * Checks that the SDK's log calls reach the AppsFlyer and Facebook event loggers, whether they
 * come through the special-API dispatcher or through the SDK's role methods; role events must also
 * reach the stub server's /fnsdk/log path. The helper methods search each logger's recorded event
 * list by name. Every test calls initSdk first. special() drains the main looper after each call,
 * so work the SDK posts there has run before the test asserts.
 */
package com.welvaren.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import testsupport.SdkTest;

/** The game's event logs reach the AppsFlyer and Facebook-events stand-ins (and the FN log). */
@RunWith(RobolectricTestRunner.class)
public class EventLogJobTest extends SdkTest {

    /**
     * Pairs the varargs as key then value, so ("a","1","b","2") puts a→1 and b→2; an odd count
     * throws ArrayIndexOutOfBoundsException on the last key. The dispatcher gets a null callback.
     */
    private void special(String api, String... keyValues) {
        SsjjFNParams params = new SsjjFNParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        SsjjFNSpecial.getInstance().invoke(activity, api, params, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last logged event with exactly this name, or null when none matches. Scanning to
     * the end means a repeated event, such as "Login role" in the second test, reads its newest
     * values.
     */
    private static AppsFlyerLib.Event af(String name) {
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getLoggedEvents();
        AppsFlyerLib.Event found = null;
        for (AppsFlyerLib.Event e : events) {
            if (e.name.equals(name)) {
                found = e;
            }
        }
        return found;
    }

    private static AppEventsLogger.Event fb(String name) {
        AppEventsLogger.Event found = null;
        for (AppEventsLogger.Event e : AppEventsLogger.getLoggedEvents()) {
            if (e.name.equals(name)) {
                found = e;
            }
        }
        return found;
    }

    /**
     * Counts matches instead of finding one, so a new event shows up even when its fields equal an
     * earlier event's.
     */
    private static int afCount(String name) {
        int n = 0;
        for (AppsFlyerLib.Event e : AppsFlyerLib.getInstance().getLoggedEvents()) {
            if (e.name.equals(name)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void specialApiLogsReachTheEventServices() throws Exception {
        initSdk();

        special("hw_api_logFinishGuide", "hw_param_logFinishGuide_contentId", "tutorial_1");
        assertEquals("tutorial_1", af("Finish guide").values.get("af_tutorial_content"));
        assertEquals("tutorial_1", fb("Finish guide").parameters.getString("content"));

        special("hw_api_logPaySuccess", "hw_param_log_money", "4.99", "hw_param_order_id", "order-1");
        assertEquals("4.99", fb("purchase").parameters.getString("amount"));
        assertEquals("USD", fb("purchase").parameters.getString("currency"));

        special("hw_api_loginServerLog", "hw_param_log_serverId", "s9");
        assertNotNull(af("Server"));
        assertEquals("s9", fb("Server").parameters.getString("serverId"));

        special("hw_api_logRoleLoginLog", "hw_param_log_roleId", "r1", "hw_param_log_roleName", "Hero");
        assertNotNull(af("Login role"));
        assertEquals("r1", fb("Login role").parameters.getString("roleId"));
        assertEquals("Hero", fb("Login role").parameters.getString("roleName"));

        // the unified event goes to both; the AF and FB ones only to their own service
        special("hw_api_eventLog", "hw_param_log_eventName", "evt_all");
        special("hw_api_eventAFLog", "hw_param_AF_eventName", "evt_af");
        special("hw_api_eventFBLog", "hw_param_FB_eventName", "evt_fb");
        assertNotNull(af("evt_all"));
        assertNotNull(fb("evt_all"));
        assertNotNull(af("evt_af"));
        assertNull(fb("evt_af"));
        assertNotNull(fb("evt_fb"));
        assertNull(af("evt_fb"));
    }

    @Test
    public void roleLogsFromTheGameReachTheEventServicesAndTheFnLog() throws Exception {
        initSdk();

        SsjjFNSDK.getInstance().logCreateRole("s9", "r2", "Mage", "1");
        assertNotNull(af("Create role"));
        assertEquals("Mage", fb("Create role").parameters.getString("roleName"));

        // only the levels of the manifest's schedule (com.welvaren.level.log "10-12-20") are logged
        SsjjFNSDK.getInstance().logRoleLevel("12", "s9");
        SsjjFNSDK.getInstance().logRoleLevel("13", "s9");
        assertNotNull(af("achieve_level12"));
        assertNotNull(fb("achieve_level12"));
        assertNull(af("achieve_level13"));
        assertNull(fb("achieve_level13"));

        // Taking the count first makes the check relative: however many "Login role" events
        // earlier steps logged, logEnterGame must add exactly one.
        int roleLogins = afCount("Login role");
        SsjjFNSDK.getInstance().logEnterGame("12", "Mage", "r2", "s9", "Server 9");
        assertEquals(roleLogins + 1, afCount("Login role"));
        assertEquals("r2", fb("Login role").parameters.getString("roleId"));

        // FN log requests reach the stub server asynchronously. This loop rescans all recorded
        // requests every 50 ms, for up to 5 seconds, until it has seen both the create_role
        // request for r2 and the role_level request for level 12. The |= means a later
        // non-matching request cannot clear a flag already set.
        boolean created = false;
        boolean level = false;
        long end = System.currentTimeMillis() + 5000;
        while (!(created && level) && System.currentTimeMillis() < end) {
            for (StubServer.Request r : server.requests()) {
                if ("/fnsdk/log".equals(r.path)) {
                    created |= "create_role".equals(r.params.get("event")) && "r2".equals(r.params.get("role_id"));
                    level |= "role_level".equals(r.params.get("event")) && "12".equals(r.params.get("level"));
                }
            }
            Thread.sleep(50);
        }
        // If the deadline passes first, the missing flag stays false and the test fails here.
        assertEquals(true, created);
        assertEquals(true, level);
    }
}
