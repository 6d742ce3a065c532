package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** The Huawei button (store plugin stand-in) → user/huawei/login_with_token → logged in. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiLoginTest extends AccountTestSupport {

    @Test
    public void huaweiButtonLogsInAndAgainToTheSameAccount() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        click(view(form, "moreIcon")); // the Huawei icon
        waitFor(() -> game.logins.size() == 2, 10000);

        StubServerRequests.assertSent(server, "/user/huawei/login_with_token", "authorizationCode");
        SsjjFNUser user = game.logins.get(1);
        assertTrue(user.name, user.name.startsWith("huawei_"));
        AccountRoutes.Account account = AccountRoutes.account(user.name);
        assertNotNull(account);
        assertEquals(account.suid, user.uid);

        // The last account is Huawei's, so the next login starts the Huawei sign-in again; its new
        // code names the same Huawei user.
        SsjjFNSDK.getInstance().logout(activity);
        SsjjFNSDK.getInstance().login(activity);
        waitFor(() -> game.logins.size() == 3, 10000);
        assertEquals(user.uid, game.logins.get(2).uid);
        assertEquals(user.name, game.logins.get(2).name);
    }
}
