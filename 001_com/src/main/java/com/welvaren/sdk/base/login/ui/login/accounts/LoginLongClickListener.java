/*
 * Shows all accounts when the login panel's long-click target is pressed. It returns true for
 * every view, so each long press is consumed.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;

class LoginLongClickListener implements View.OnLongClickListener {

    final LoginDialog owner;

    LoginLongClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == owner.loginPanel.longClickTarget) {
            owner.showAllAccounts();
        }
        return true;
    }

}
