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

/** A2: register a new account on the register tab → logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

    @Test
    public void registerOnTheRegisterTab() throws Exception {
        startAsGuest();
        AccountHistoryView form = openLoginScreen();
        click(view(form, "footerText"));
        type(form.loginPanel.inputField, "dave@example.com");
        type(form.passwordPanel.inputField, "newpass99");
        click(view(form, "switchButton"));
        waitFor(() -> game.logins.size() == 2, 10000);

        AccountRoutes.Account dave = AccountRoutes.account("dave@example.com");
        assertNotNull(dave);
        assertEquals(dave.suid, game.logins.get(1).uid);
        assertEquals("dave@example.com", game.logins.get(1).name);
    }
}
