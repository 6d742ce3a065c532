/*
 * Submits the login form three times, each breaking one rule (unticked terms, empty name,
 * five-character password), and checks the toast each one shows. The last assertion proves that no
 * attempt sent carol's name to the server.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Error paths: the login form's own checks (terms, empty name, short password). */
@RunWith(RobolectricTestRunner.class)
public class LoginFormChecksTest extends AccountTestSupport {

    @Test
    public void theFormRefusesUntickedTermsEmptyNameAndShortPassword() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        View terms = view(form, "expandIcon");
        View login = view(form, "switchButton");

        click(terms); // untick
        type(form.loginPanel.inputField, "carol@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(login);
        assertEquals("请先阅读会员规章和隐私协议，并将其选中", ShadowToast.getTextOfLatestToast());

        click(terms); // tick again
        // With the terms ticked again, only the empty-name check can fail.
        type(form.loginPanel.inputField, "");
        type(form.passwordPanel.inputField, "secret123");
        click(login);
        assertEquals("请输入用户名或邮箱", ShadowToast.getTextOfLatestToast());

        type(form.loginPanel.inputField, "carol@example.com");
        // Five characters is one below the 6–32 range the toast names.
        type(form.passwordPanel.inputField, "12345");
        click(login);
        assertEquals("请输入6-32位密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().noneMatch(r -> "carol@example.com".equals(r.params.get("user_name"))));
    }
}
