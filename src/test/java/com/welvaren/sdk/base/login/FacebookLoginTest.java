/*
 * Presses the Facebook icon on the login screen and waits for the second login. It then checks
 * that a Facebook token reached login_with_token and that the game's user matches the server's
 * account.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** The Facebook button on the login screen → user/fb/login_with_token → logged in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest extends AccountTestSupport {

    @Test
    public void facebookButtonLogsIn() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        click(view(form, "avatarImage")); // the Facebook icon
        waitFor(() -> game.logins.size() == 2, 10000);

        StubServerRequests.assertSent(server, "/user/fb/login_with_token", "fb_access_token");
        SsjjFNUser user = game.logins.get(1);
        // The name is also the assertion message, so a failure shows the actual name.
        assertTrue(user.name, user.name.startsWith("facebook_"));
        AccountRoutes.Account account = AccountRoutes.account(user.name);
        assertNotNull(account);
        assertEquals(account.suid, user.uid);
    }
}
