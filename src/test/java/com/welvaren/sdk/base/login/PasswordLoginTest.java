/*
 * Logs in by name and password to an account added to the stub server. It checks the user the game
 * receives and that the account is stored on the device.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** Log in with name and password on the login screen; the account is stored. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends AccountTestSupport {

    @Test
    public void passwordLoginOnTheLoginScreen() throws Exception {
        AccountRoutes.Account alice = AccountRoutes.addAccount("alice@example.com", "secret123");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "alice@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(view(form, "switchButton"));
        // Waiting for a second entry skips the guest login that is already recorded.
        waitFor(() -> game.logins.size() == 2, 10000);

        // Index 0 is the guest from startAsGuest, and index 1 is alice.
        SsjjFNUser user = game.logins.get(1);
        assertEquals(alice.suid, user.uid);
        assertEquals("alice@example.com", user.name);
        // ext is JSON: its suid repeats the uid, isTempAccount is no for a named account, and
        // access_token must be non-empty.
        JSONObject ext = new JSONObject(user.ext);
        assertEquals(alice.suid, ext.getString("suid"));
        assertEquals("no", ext.getString("isTempAccount"));
        assertTrue(ext.getString("access_token").length() > 0);
        // The account is remembered on the device.
        assertNotNull(AccountStore.findAccount(LoginManager.getInstance().getAccountManager().loadAll(), "alice@example.com"));
    }
}
