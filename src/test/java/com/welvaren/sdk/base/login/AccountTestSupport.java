package com.welvaren.sdk.base.login;


import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTest;

/** The game's user listener and the login screen as a player sees it. */
public abstract class AccountTestSupport extends SdkTest {

    /** Records what the SDK hands the game. */
    public static class Game implements SsjjFNUserListener {
        public final List<SsjjFNUser> logins = new ArrayList<>();
        public final List<SsjjFNUser> switches = new ArrayList<>();
        public final List<String> failures = new ArrayList<>();
        public int logouts;
        public int cancels;

        public void onLoginSucceed(SsjjFNUser user) {
            logins.add(user);
        }

        public void onLoginFailed(String msg) {
            failures.add(msg);
        }

        public void onLoginCancel() {
            cancels++;
        }

        public void onSwitchUser(SsjjFNUser user) {
            switches.add(user);
        }

        public void onLogout() {
            logouts++;
        }
    }

    protected Game game;

    /** init, setUserListener, then the game's first login (silent guest login on a fresh device). */
    protected SsjjFNUser startAsGuest() throws Exception {
        initSdk();
        game = new Game();
        SsjjFNSDK.getInstance().setUserListener(game);
        SsjjFNSDK.getInstance().login(activity);
        waitFor(() -> game.logins.size() == 1, 15000);
        return game.logins.get(0);
    }

    /** After a logout the next login shows the filled login screen; returns its form. */
    protected AccountHistoryView openLoginScreen() throws Exception {
        SsjjFNSDK.getInstance().logout(activity);
        SsjjFNSDK.getInstance().login(activity);
        waitFor(() -> LoginManager.getInstance().loginView != null && dialogShowing(), 10000);
        return LoginManager.getInstance().loginView.getLoginPresenter();
    }

    protected static boolean dialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** A package-private view of the login form, by field name. */
    @SuppressWarnings("unchecked")
    protected static <T> T view(Object form, String name) throws Exception {
        Class<?> c = form.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(form);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Types into a field as a player does (focus, text). */
    protected static void type(EditText edit, String text) {
        edit.requestFocus();
        edit.setText(text);
    }

    protected static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        for (View v : allViews(root)) {
            sb.append(v.getClass().getSimpleName());
            if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
            sb.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        }
        return sb.toString();
    }

    /** The shown view with this text in the latest dialog's window. */
    protected static TextView text(String text) {
        for (View v : allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        throw new AssertionError("no '" + text + "' in\n" + dump(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    protected static boolean hasText(String t) {
        try {
            text(t);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
