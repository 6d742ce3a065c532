/*
 * Submits the page through RegisterView.submitRegister, the same path the register button takes.
 */
package com.welvaren.sdk.base.login.ui.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** "Done"/Enter on the password field submits the bind page. */
class RegisterEditorListener implements TextView.OnEditorActionListener {
	final RegisterView view;

	RegisterEditorListener(RegisterView view) {
		this.view = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts Done or Go, or a hardware Enter only on key-up, so one Enter press (down then
		// up) submits once; returning true consumes the event.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
			view.submitRegister();
			return true;
		}
		return false;
	}
}
