package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import net.openid.appauth.AuthorizationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AccountRoutes;

/** The Google button → the sign-in page (AppAuth stand-in) → user/google/login_with_token → logged in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest extends AccountTestSupport {

    @Test
    public void googleButtonLogsInAndAgainToTheSameAccount() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        click(view(form, "clearIcon")); // the Google icon
        agreeOnTheGooglePage();
        waitFor(() -> game.logins.size() == 2, 10000);

        StubServerRequests.assertSent(server, "/user/google/login_with_token", "id_token");
        SsjjFNUser user = game.logins.get(1);
        assertTrue(user.name, user.name.startsWith("google_"));
        assertEquals(AccountRoutes.account(user.name).suid, user.uid);

        // The last account is Google's, so the next login starts the Google sign-in again; its new
        // token names the same Google user.
        SsjjFNSDK.getInstance().logout(activity);
        SsjjFNSDK.getInstance().login(activity);
        agreeOnTheGooglePage();
        waitFor(() -> game.logins.size() == 3, 10000);
        assertEquals(user.uid, game.logins.get(2).uid);
        assertEquals(user.name, game.logins.get(2).name);
    }

    /** The player agrees on the provider's page; the page hands back to the game's activity. */
    private void agreeOnTheGooglePage() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        SsjjFNSDK.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK,
                AuthorizationService.completeAuthorization(started.intent));
    }
}
