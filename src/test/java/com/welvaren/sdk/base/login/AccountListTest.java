/*
 * Sets up two stored accounts: a guest, and an email account added on the stub server and logged
 * in through the login form. It then opens the login screen again and works its account drop-down.
 * Picking the guest row must fill the name field. Deleting the other row through its image button
 * and the confirmation dialog must remove it from both the account store and the list. The row
 * helper builds each row view from the adapter and matches a text view by name.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AccountRoutes;

/** The stored-account list: pick a row, delete a row. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest extends AccountTestSupport {

    @Test
    public void storedAccountListPickAndDelete() throws Exception {
        AccountRoutes.addAccount("frank@example.com", "secret123");
        SsjjFNUser guest = startAsGuest();
        AccountHistoryView form = openLoginScreen();
        type(form.loginPanel.inputField, "frank@example.com");
        type(form.passwordPanel.inputField, "secret123");
        click(view(form, "switchButton"));
        // The guest start is the first login and the switch the second, so two logins mean the
        // switch is done and the account is stored.
        waitFor(() -> game.logins.size() == 2, 10000);
        // The screen is opened again so the list shows both stored accounts.
        form = openLoginScreen();

        click(form.loginPanel.arrowButton);
        ListView list = view(form, "accountList");
        assertEquals(View.VISIBLE, ((View) view(form, "accountListLayout")).getVisibility());
        // Two rows: the guest and the email account.
        assertEquals(2, list.getAdapter().getCount());
        click(row(list, guest.name));
        assertEquals(guest.name, form.loginPanel.inputField.getText().toString());

        click(form.loginPanel.arrowButton);
        View frankRow = row(list, "frank@example.com");
        // The delete control is taken to be the first image button inside the row.
        click(allViews(frankRow).stream().filter(v -> v instanceof android.widget.ImageButton).findFirst().get());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(AccountStore.findAccount(LoginManager.getInstance().getAccountManager().loadAll(), "frank@example.com"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The list's row that shows this name. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from the list's children, so rows
            // outside the visible area are found too.
            View row = list.getAdapter().getView(i, null, list);
            for (View v : allViews(row)) {
                if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) return row;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
