/*
 * Logs a stored account in by password, then calls login again so the SDK logs it in by its saved
 * autoStr. The game gets the user only after the player presses continue on the welcome-back page.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** A stored account auto-logs in; the welcome-back page hands the game the user. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends AccountTestSupport {

    @Test
    public void storedAccountAutoLogsInBehindTheWelcomeBackPage() throws Exception {
        AccountRoutes.Account erin = AccountRoutes.addAccount("erin@example.com", "secret123");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "erin@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(view(form, "switchButton"));
        waitFor(() -> game.logins.size() == 2, 10000);

        // The game starts again: the stored account logs in by its autoStr.
        SsjjFNSDK.getInstance().login(activity);
        waitFor(() -> dialogShowing() && hasText("继续游戏"), 10000);
        // Still two logins: the page is showing, but the game hears nothing until the button is
        // pressed.
        assertEquals(1, game.logins.size() - 1);
        click(text("继续游戏"));
        waitFor(() -> game.logins.size() == 3, 5000);
        assertEquals(erin.suid, game.logins.get(2).uid);
        // The path is matched with endsWith, so any prefix before service/user/auto_login passes.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("service/user/auto_login")));

    }
}
