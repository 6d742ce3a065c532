package com.lanvelor.fnsdk.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.welvaren.net.Welvaren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import testsupport.SdkTest;

/**
 * The example host activity (README: mvn -B test -Dtest=ExampleActivityTest) against the server
 * stand-in: it inits the SDK and logs in; a new device logs in as a guest without a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    private static String loginLine() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FNExample")) {
            if (item.msg.startsWith("login: ")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void exampleInitsAndLogsInAsGuest() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            AccountRoutes.setClientKey(SdkTest.CLIENT_ID, SdkTest.CLIENT_KEY);
            FNConfigEN.domainName = server.baseUrl();
            FNConfigEN.CLIENT_ID = SdkTest.CLIENT_ID;
            FNConfigEN.CLIENT_KEY = SdkTest.CLIENT_KEY;
            FNConfigEN.fn_platformTag = "4399en";

            Robolectric.buildActivity(ExampleActivity.class).setup().get();

            // the game's listener printed the login
            SdkTest.waitFor(() -> loginLine() != null, 15000);
            assertTrue(loginLine(), loginLine().matches("login: uid=\\S+ name=\\S+ ext=\\{.*\\}"));
            assertTrue(Welvaren.getInstance().isLogin());
            assertNotNull(server.awaitRequest("/user/entry/direct_login", 1000));
            assertNotNull(server.awaitRequest("/fnsdk/log", 1000));
        } finally {
            server.stop();
        }
    }
}
