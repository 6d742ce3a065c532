/*
 * Gives a wrong password for an existing account and takes the recovery button on the alert that
 * follows. It then sends a reset mail from the forget-password page and resends it from the sent
 * page. RESET_MAILS must end with the same address twice.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvaren.sdk.base.login.ui.forgetPsd.ForgetPsdView;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.AccountRoutes;

/** From the password-error dialog, send the reset mail, then resend it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AccountTestSupport {

    @Test
    public void sendAndResendTheResetMail() throws Exception {
        AccountRoutes.addAccount("ivy@example.com", "secret123");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "ivy@example.com");
        // This is not the registered password, so the login fails with an alert instead of a
        // second login.
        type(form.passwordPanel.inputField, "forgotten1");
        click(view(form, "switchButton"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE)); // 找回密码

        ForgetPsdView forget = view(LoginManager.getInstance(), "forgetPsdView");
        type(forget.inputField.inputField, "ivy@example.com");
        click(forget.sendButton);
        // Waiting for the first mail before reading resetPsdView makes sure the sent page exists
        // before the resend.
        waitFor(() -> AccountRoutes.RESET_MAILS.size() == 1, 10000);
        waitFor(() -> view(LoginManager.getInstance(), "resetPsdView") != null, 5000);

        ForgetPsdView sent = view(LoginManager.getInstance(), "resetPsdView");
        click(sent.resendButton);
        waitFor(() -> AccountRoutes.RESET_MAILS.size() == 2, 10000);
        assertEquals(Arrays.asList("ivy@example.com", "ivy@example.com"), AccountRoutes.RESET_MAILS);
    }
}
