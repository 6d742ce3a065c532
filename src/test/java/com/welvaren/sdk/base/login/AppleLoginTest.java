package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountRoutes;

/**
 * The Apple button → the Apple page in a WebDialog → its redirect (state, id_token, code) →
 * user/apple/login_with_token → logged in; a redirect with another state is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppleLoginTest extends AccountTestSupport {

    @Test
    public void appleButtonLogsInAndAForgedStateIsDropped() throws Exception {
        PackageInfo pkg = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        if (pkg.applicationInfo.metaData == null) pkg.applicationInfo.metaData = new Bundle();
        pkg.applicationInfo.metaData.putString("com.welvaren.ios.client.id", "com.example.game.signin");
        startAsGuest();
        AccountHistoryView form = openLoginScreen();

        // A redirect that does not echo the request's state: no login.
        click(view(form, "closeIcon")); // the Apple icon
        applePageRedirects("not-the-state");
        for (int i = 0; i < 10; i++) waitFor(() -> true, 100);
        assertEquals(1, game.logins.size());

        click(view(form, "closeIcon"));
        applePageRedirects(null);
        waitFor(() -> game.logins.size() == 2, 10000);
        StubServerRequests.assertSent(server, "/user/apple/login_with_token", "identityToken");
        SsjjFNUser user = game.logins.get(1);
        assertTrue(user.name, user.name.startsWith("apple_"));
        assertEquals(AccountRoutes.account(user.name).suid, user.uid);
    }

    /** Apple's page sends the player to the redirect uri with the state (the request's when null). */
    private void applePageRedirects(String state) throws Exception {
        WebView web = (WebView) allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof WebView).findFirst().get();
        Uri request = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(request.toString(), request.getPath().endsWith("/auth/authorize"));
        String redirect = request.getQueryParameter("redirect_uri")
                + "#code=c-" + System.nanoTime()
                + "&id_token=t-" + System.nanoTime()
                + "&state=" + (state != null ? state : request.getQueryParameter("state"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
    }
}
