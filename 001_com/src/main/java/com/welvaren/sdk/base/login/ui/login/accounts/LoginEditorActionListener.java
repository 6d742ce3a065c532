/*
 * Lets the keyboard's Done action submit the LoginDialog login. Returning true consumes only that
 * action, and any other action returns false so default handling still runs.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginDialog owner;
	
	LoginEditorActionListener(LoginDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent event) {
		if (action == EditorInfo.IME_ACTION_DONE) {
			owner.submitLogin();
			return true;
		}
		return false;
	}

}
