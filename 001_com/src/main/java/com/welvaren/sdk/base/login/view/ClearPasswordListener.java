/*
 * Clears the text of a LoginColors input field when clicked, first logging a tracking event; the
 * cleared text then passes through any text watchers on that field.
 */
package com.welvaren.sdk.base.login.view;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.EventTracker;

class ClearPasswordListener implements View.OnClickListener {
    final LoginColors loginView;
    final Context context;

    ClearPasswordListener(LoginColors loginview, Context context) {
        loginView = loginview;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        EventTracker.track(context, "login_102", "login_clear_psw", "");
        loginView.inputField.setText("");
    }
}
