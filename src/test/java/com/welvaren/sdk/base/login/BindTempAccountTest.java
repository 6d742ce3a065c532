/*
 * Calls hw_api_bindTempAccount while logged in as a guest and takes the bind panel's first row
 * into the register-and-bind page. It registers a new name there and checks the callback code and
 * params against the stub server's account. The last assertion shows that the guest's own account
 * took the new name.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.bind.BindPanelHolder;
import com.welvaren.sdk.base.login.ui.register.RegisterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

/** hw_api_bindTempAccount binds the guest account to a new platform account → (1, bind_username, ...). */
@RunWith(RobolectricTestRunner.class)
public class BindTempAccountTest extends AccountTestSupport {

    @Test
    public void bindTheGuestAccountToANewPlatformAccount() throws Exception {
        SsjjFNUser guest = startAsGuest();
        // The code starts at -1, so the wait ends on the first callback whatever code it carries;
        // the one-element arrays let the lambda hand results back.
        final int[] code = {-1};
        final SsjjFNParams[] result = new SsjjFNParams[1];
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_bindTempAccount", new SsjjFNParams(), (c, msg, params) -> {
            code[0] = c;
            result[0] = params;
        });
        // view reads the bindView field reflectively and gives null until the manager has built
        // the panel.
        waitFor(() -> dialogShowing() && view(LoginManager.getInstance(), "bindView") != null, 5000);

        // The platform row (first) opens the register-and-bind page.
        BindPanelHolder panel = view(LoginManager.getInstance(), "bindView");
        ListView rows = view(panel.getPanelView(), "lvAccounts");
        // Row 0 is built straight from the adapter, and its first view with a click listener gets
        // the click.
        View row = rows.getAdapter().getView(0, null, rows);
        click(allViews(row).stream().filter(View::hasOnClickListeners).findFirst().get());
        RegisterView page = view(LoginManager.getInstance(), "phoneBindView");
        type(page.accountField.inputField, "kate@example.com");
        type(page.passwordField.inputField, "secret123");
        click(view(page, "registerButton"));
        waitFor(() -> code[0] != -1, 10000);

        // Code 1 marks success, and kate's account is no longer temporary.
        assertEquals(1, code[0]);
        AccountRoutes.Account kate = AccountRoutes.account("kate@example.com");
        assertFalse(kate.tmp);
        assertEquals("kate@example.com", result[0].get("hw_param_bind_username"));
        assertEquals(kate.suid, result[0].get("hw_param_bind_suid"));
        assertEquals(guest.uid, kate.suid); // the guest account itself became the named one
    }
}
