/*
 * Switches from the guest to a named account through the switch panel and checks that onSwitchUser
 * reports it. It then switches again and continues with the same account. With
 * isNotCallbackIfAccountSame set, that second pass must fire no callback.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.welvaren.sdk.base.login.ui.bind.BindPanelHolder;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** Switch account → onSwitchUser(user); the same account again with the flag set → no callback. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest extends AccountTestSupport {

    @Test
    public void switchToAnotherAccountThenContinueWithTheSameOne() throws Exception {
        AccountRoutes.Account hank = AccountRoutes.addAccount("hank@example.com", "secret123");
        // The static flag is set before startAsGuest so it holds for both switches.
        FNConfigEN.isNotCallbackIfAccountSame = true;
        startAsGuest();

        // The guest's switch page: the switch icon → login page.
        SsjjFNSDK.getInstance().switchUser(activity);
        waitFor(() -> dialogShowing() && hasText("切换"), 5000);
        BindPanelHolder panel = view(LoginManager.getInstance(), "bindView");
        click(view(panel.getPanelView(), "togGgButton")); // the switch icon
        waitFor(() -> LoginManager.getInstance().loginView != null, 5000);
        AccountHistoryView form = LoginManager.getInstance().loginView.getLoginPresenter();
        type(form.loginPanel.inputField, "hank@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(view(form, "switchButton"));
        waitFor(() -> game.switches.size() == 1, 10000);
        assertEquals(hank.suid, game.switches.get(0).uid);
        assertEquals("hank@example.com", game.switches.get(0).name);

        // Switch again and continue with the same account: no callback.
        SsjjFNSDK.getInstance().switchUser(activity);
        waitFor(() -> dialogShowing() && hasText("继续游戏"), 5000);
        click(text("继续游戏"));
        // A callback that should not come gives nothing to wait for, so twenty empty waits let
        // pending work run before the counts are read.
        for (int i = 0; i < 20; i++) waitFor(() -> true, 100);
        assertEquals(1, game.switches.size());
        // One login in all, because the switch to hank came through onSwitchUser, not
        // onLoginSucceed.
        assertEquals(1, game.logins.size());
    }
}
