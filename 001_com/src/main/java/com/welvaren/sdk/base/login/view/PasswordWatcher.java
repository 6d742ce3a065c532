/*
 * Watches a LoginColors input field. On each change it updates the edited flag and the clear
 * button, then rewrites the text through formatInput. Only onTextChanged does work; the other two
 * callbacks are empty.
 */
package com.welvaren.sdk.base.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordWatcher implements TextWatcher {
    final LoginColors loginView;

    PasswordWatcher(LoginColors loginview) {
        loginView = loginview;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        LoginColors textfilter = loginView;
        // The change is skipped when a textFilter is set and accepts the text. With no filter, or
        // when the filter rejects the text, processing continues.
        if (!(loginView.textFilter == null
                || !((LoginColors) (textfilter)).textFilter.accept(
                loginView, ((CharSequence) (charsequence))))) {
            return;
        }
        loginView.userEdited = true;
        if (((LoginColors) (loginView)).showClearButton) {
            if (charsequence == null
                    || ((CharSequence) (charsequence)).length() == 0) {
                // The clear button shows only while there is text.
                loginView.clearButton.setVisibility(View.GONE);
            } else {
                loginView.clearButton.setVisibility(View.VISIBLE);
            }
        }
        String str = loginView.inputField.getText().toString();
        charsequence = loginView.formatInput(str);
        // setText re-enters this watcher; the loop stops once formatInput returns the text
        // unchanged.
        if (!str.equals(charsequence)) {
            loginView.inputField.setText(((CharSequence) (charsequence)));
        }
    }
}
