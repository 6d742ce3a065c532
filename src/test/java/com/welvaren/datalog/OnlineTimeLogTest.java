package com.welvaren.datalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.SdkTest;

/**
 * Once the role's level is set the online-time log runs on its timers (flush at once, upload
 * 2 s later, then every 5 minutes): the entry "level_period" reaches log/online_time with the
 * union parameters, and the sent data is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeLogTest extends SdkTest {

    @Test
    public void roleLevelStartsTheOnlineLogWhichUploadsWithUnionParameters() throws Exception {
        initSdk();
        long now = System.currentTimeMillis() / 1000;

        SsjjFNSDK.getInstance().logRoleLevel("12", "s1");

        StubServer.Request sent = server.awaitRequest("/log/online_time", 15000);
        assertNotNull(sent);
        String data = sent.params.get("online_data");
        assertTrue(data, data.matches("12_\\d+"));
        long period = Long.parseLong(data.substring(3));
        assertEquals(0, period % 300);
        assertTrue(Math.abs(now - period) <= 600);

        // union parameters: no app/owner/utm set, the channel from the manifest without "channel_"
        assertEquals("0", sent.params.get("aid"));
        assertEquals("0", sent.params.get("oid"));
        assertEquals("", sent.params.get("utm_campaign"));
        assertEquals("1", sent.params.get("channel_id"));

        waitFor(() -> "".equals(activity.getSharedPreferences("ssjj_info", Context.MODE_PRIVATE)
                .getString("onlineData", null)), 5000);
    }
}
