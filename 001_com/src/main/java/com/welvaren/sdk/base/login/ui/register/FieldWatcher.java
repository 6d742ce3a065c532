/*
 * One text filter shared by the register form's account and password fields.
 */
package com.welvaren.sdk.base.login.ui.register;

import android.view.View;

import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.login.view.TextFilter;

class FieldWatcher implements TextFilter {
    final RegisterView view;

    FieldWatcher(RegisterView view) {
        this.view = view;
    }

    // 首次编辑任一输入框时清空密码
    @Override
    public boolean accept(LoginColors w, CharSequence c) {
        // Returns true only when the first edit lands in the password field. Once both flags are
        // true, this block is skipped and every later call returns false.
        if (!view.accountField.userEdited || !view.passwordField.userEdited) {
            view.accountField.userEdited = true;
            view.passwordField.userEdited = true;
            view.passwordField.inputField.setText("");
            view.passwordField.clearButton.setVisibility(View.GONE);
            if (w == view.passwordField) {
                return true;
            }
        }
        return false;
    }
}
