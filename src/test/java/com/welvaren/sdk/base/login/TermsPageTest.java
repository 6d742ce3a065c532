/*
 * Robolectric test that starts as a guest, opens the login screen and clicks the view the helper
 * finds under "emptyText". It then checks that the dialog this opens holds a WebView loading the
 * stub server's agreement page.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The terms link on the login screen opens the terms page. */
@RunWith(RobolectricTestRunner.class)
public class TermsPageTest extends AccountTestSupport {

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        click(view(form, "emptyText"));
        // Takes the first WebView anywhere in the newest dialog's view tree; get() throws if the
        // dialog holds none, which fails the test.
        WebView web = (WebView) allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof WebView).findFirst().get();
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows what was loaded; it must begin with
        // the stub server's base address and end with the agreement path as spelled here.
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("user/aggreement"));
    }
}
