/*
 * Clicks footerText to switch the login screen to registering, then submits a new name and
 * password. It checks that the stub server holds the account and that the game got it as the
 * second login.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** Register a new account on the register tab → logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

    @Test
    public void registerOnTheRegisterTab() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        click(view(form, "footerText"));
        type(form.loginPanel.inputField, "dave@example.com");
        type(form.passwordPanel.inputField, "newpass99");
        click(view(form, "switchButton"));
        waitFor(() -> game.logins.size() == 2, 10000);

        // No addAccount call set this account up, so it exists only if registration reached the
        // server.
        AccountRoutes.Account dave = AccountRoutes.account("dave@example.com");
        assertNotNull(dave);
        assertEquals(dave.suid, game.logins.get(1).uid);
        assertEquals("dave@example.com", game.logins.get(1).name);
    }
}
