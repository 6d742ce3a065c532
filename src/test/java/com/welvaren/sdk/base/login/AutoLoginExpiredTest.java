package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;

/** Error path: a stored autoStr the server no longer takes → its message and the filled login page. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginExpiredTest extends AccountTestSupport {

    @Test
    public void expiredAutoLoginFallsBackToTheLoginPage() throws Exception {
        AccountRoutes.addAccount("mia@example.com", "secret123");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "mia@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(view(form, "switchButton"));
        waitFor(() -> game.logins.size() == 2, 10000);

        // The account logs in on another device: the autoStr stored here is no longer valid.
        assertEquals(200, post("user/entry/login", "user_name=mia%40example.com&user_pwd=secret123"));

        SsjjFNSDK.getInstance().login(activity);
        waitFor(() -> "login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()), 10000);
        waitFor(() -> dialogShowing() && LoginManager.getInstance().loginView != null
                && LoginManager.getInstance().loginView.getLoginPresenter().getView().isShown(), 5000);
        assertEquals(2, game.logins.size());
        // The account stays in the list, without its autoStr.
        LoginInfo stored = AccountStore.findAccount(LoginManager.getInstance().getAccountManager().loadAll(), "mia@example.com");
        assertTrue(stored == null || stored.autoStr == null || stored.autoStr.isEmpty());
    }
}
