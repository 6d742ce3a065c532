/*
 * Checks that the first login on a device with no stored account goes through direct_login. The
 * user must be a temporary account, flagged so in its ext JSON and in the login manager's current
 * user.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** On a fresh device the game's first login is a silent guest login (direct_login). */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest extends AccountTestSupport {

    @Test
    public void firstLoginOnAFreshDeviceIsASilentGuestLogin() throws Exception {
        SsjjFNUser user = startAsGuest();

        // startAsGuest has already seen the login, so a short wait is enough to find the request.
        assertNotNull(server.awaitRequest("/user/entry/direct_login", 1000));
        AccountRoutes.Account guest = AccountRoutes.account(user.name);
        assertTrue(guest.tmp);
        assertEquals(guest.suid, user.uid);
        assertEquals("yes", new JSONObject(user.ext).getString("isTempAccount"));
        assertTrue(LoginManager.getInstance().getCurrentUser().isTmpAccount());
    }
}
