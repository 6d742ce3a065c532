/*
 * Signs in through the login form with a registered address and a wrong password. It then checks
 * the alert that follows: its title, its message and its positive button text. It also checks that
 * the game's recorded logins still number one.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AccountRoutes;

/** Error path: a wrong password shows the code's password-error dialog, no login. */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest extends AccountTestSupport {

    @Test
    public void wrongPasswordShowsThePasswordErrorDialog() throws Exception {
        // Registers the account on the stub server first, so the refusal comes from the password
        // and not from an unknown address.
        AccountRoutes.addAccount("bob@example.com", "secret123");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "bob@example.com");
        type(form.passwordPanel.inputField, "wrong-pass");
        click(view(form, "switchButton"));
        // Blocks until some alert dialog exists or the 10000 limit runs out; the assertions below
        // then read that newest alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("wrong password", shadowOf(alert).getTitle().toString());
        assertEquals("账号或密码输入错误", shadowOf(alert).getMessage().toString());
        assertEquals("找回密码", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Still one entry, so the wrong password added no login to the game's list.
        assertEquals(1, game.logins.size());
    }
}
