/*
 * Registers an account on the stub server with a forbid restriction, then switches to it from a
 * guest session through the login form and waits for the warning dialog. It checks that the
 * payment-check request was sent with that user's id. The user must still be logged in while the
 * dialog shows, and the negative button must log the user out.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertFalse;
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

/** A forbidden account gets the warning dialog from check_user_pay after login and is logged out. */
@RunWith(RobolectricTestRunner.class)
public class AccountRestrictionTest extends AccountTestSupport {

    @Test
    public void forbiddenAccountGetsTheDialogAndIsLoggedOut() throws Exception {
        AccountRoutes.Account jack = AccountRoutes.addAccount("jack@example.com", "secret123");
        // The restriction is attached to the account's id on the stub server, with a start and an
        // end time.
        AccountRoutes.restrict(jack.suid, "forbid", "2026-01-01 00:00:00", "2027-01-01 00:00:00");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "jack@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(view(form, "switchButton"));
        waitFor(() -> game.logins.size() == 2, 10000);
        // The title is checked so that only the warning dialog ends the wait, not any other alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "违规警告".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000);
        // Matches on the user_id parameter so that only a check for this account counts.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/api/user/check_user_pay") && jack.suid.equals(r.params.get("user_id"))));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Login still holds while the dialog is open; only the button press logs out.
        assertTrue(Welvaren.getInstance().isLogin());
        click(alert.getButton(DialogInterface.BUTTON_NEGATIVE)); // 知道了
        assertFalse(Welvaren.getInstance().isLogin());
    }
}
