/*
 * Switches the password field between visible and masked text when the show/hide toggle changes.
 * It logs a tracking event whose name depends on whether LoginManager.currentPage is 1002. After
 * each input-type change the cursor is moved to the end of the text.
 */
package com.welvaren.sdk.base.login.view;

import android.content.Context;
import android.widget.CompoundButton;
import android.text.InputType;

import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.base.login.LoginManager;

class PasswordToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final PasswordField passwordField;
    final Context context;

    PasswordToggleListener(PasswordField passwordfield, Context context) {
        passwordField = passwordfield;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            // Page 1002 records registration events; every other page records login events.
            if (LoginManager.currentPage == 1002)
                EventTracker.track(context, "reg_31", "reg_name_show_psw", "");
            else
                EventTracker.track(context, "login_06", "login_show_psw", "");
            // Changing the input type moves the cursor, so it is put back
            // at the end.
            passwordField.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordField.inputField.setSelection(passwordField.inputField.getText().toString().length());
        } else {
            if (LoginManager.currentPage == 1002)
                EventTracker.track(context, "reg_32", "reg_name_hide_psw", "");
            else
                EventTracker.track(context, "login_07", "login_hide_psw", "");

            // An empty field keeps the visible-password type even when hidden, so masking applies
            // only if text exists when the toggle is switched off.
            if (passwordField.inputField.getText().length() > 0) {
                passwordField.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                passwordField.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            passwordField.inputField.setSelection(passwordField.inputField.getText().toString().length());
        }
    }
}
