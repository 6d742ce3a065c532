/*
 * Logs in by password to an account the stub server has under a warning restriction, then checks
 * that the game gets the login, that the server is asked about the account's status, and that the
 * alert appears. Dismissing that alert must keep the session.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvaren.net.Welvaren;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AccountRoutes;

/** An account under a warning gets the warning dialog after login and stays logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountWarningTest extends AccountTestSupport {

    @Test
    public void warnedAccountGetsTheDialogAndStaysLoggedIn() throws Exception {
        AccountRoutes.Account lena = AccountRoutes.addAccount("lena@example.com", "secret123");
        // The restriction is registered before any login, so it already applies when the SDK
        // checks lena's account.
        AccountRoutes.restrict(lena.suid, "warm", "2026-01-01 00:00:00", "2027-01-01 00:00:00");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "lena@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(view(form, "switchButton"));
        waitFor(() -> game.logins.size() == 2, 10000);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "违规警告".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000);
        // The status request must carry lena's suid as user_id, so a check made only for the guest
        // does not pass.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/api/user/check_user_pay") && lena.suid.equals(r.params.get("user_id"))));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Welvaren.getInstance().isLogin());
        // Dismissing must neither log out nor fire another callback, so the login count stays at
        // 2.
        click(alert.getButton(DialogInterface.BUTTON_NEGATIVE)); // 知道了
        assertTrue(Welvaren.getInstance().isLogin());
        assertEquals(2, game.logins.size());
    }
}
