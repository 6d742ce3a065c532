/*
 * Holds the login panel and picks its type once at construction: LoginDialog when AccountConfig is
 * enabled, SocialLoginView otherwise. createView runs right away. bindLoginData and setLoginType
 * always forward to the panel. refresh, setLoginEnabled and clearInputs forward only while
 * AccountConfig is enabled, and they read that flag again at each call.
 */
package com.welvaren.sdk.base.login.ui.login;

import android.content.Context;

import com.welvaren.sdk.base.login.callback.LoginData;
import com.welvaren.sdk.base.login.ui.base.BaseLoginPanelHolder;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;
import com.welvaren.sdk.base.login.ui.login.accounts.LoginDialog;
import com.welvaren.sdk.base.login.ui.login.accounts.SocialLoginView;
import com.welvaren.sdk.base.ui.AccountConfig;

public class LoginView extends BaseLoginPanelHolder {

    private AccountHistoryView loginPresenter;

    public LoginView(Context context) {
        loginPresenter = createLoginPresenter(context);
        loginPresenter.createView(context);
    }

    public void bindLoginData(LoginData data) {
        if (loginPresenter != null) {
            loginPresenter.bindLoginData(data);
        }
    }

    public void setLoginType(int loginType) {
        if (loginPresenter != null) {
            loginPresenter.onModeChanged(loginType);
        }
    }

    public void refresh() {
        if (loginPresenter != null) {
            // The flag read here is the current one, not the one that chose the panel type, so a
            // later change decides whether the call goes through.
            if (AccountConfig.getInstance().isEnabled()) {
                loginPresenter.refreshList();
            }
        }
    }

    public void setLoginEnabled(boolean enabled) {
        if (loginPresenter != null) {
            if (AccountConfig.getInstance().isEnabled()) {
                loginPresenter.onActivated(enabled);
            }
        }
    }

    public void clearInputs() {
        if (loginPresenter != null && AccountConfig.getInstance().isEnabled()) {
            // Inputs are reset by reloading the saved accounts, not by clearing each field
            // directly.
            loginPresenter.reloadAccounts();
        }
    }

    public AccountHistoryView getLoginPresenter() {
        return loginPresenter;
    }

    /**
     * loginPresenter is never null once the constructor returns, so the null checks in the other
     * methods never skip a call.
     */
    private AccountHistoryView createLoginPresenter(Context context) {
        AccountHistoryView presenter;
        if (AccountConfig.getInstance().isEnabled()) {
            presenter = new LoginDialog(context);
        } else {
            presenter = new SocialLoginView(context);
        }
        return presenter;
    }
}
