package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;

/** A11: the terms link on the login screen opens the terms page. */
@RunWith(RobolectricTestRunner.class)
public class TermsPageTest extends AccountTestSupport {

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        click(view(form, "emptyText"));
        WebView web = (WebView) allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof WebView).findFirst().get();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("user/aggreement"));
    }
}
