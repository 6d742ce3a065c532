/*
 * Resets the filled-in login on the first edit to either field after an account was selected. It
 * sets both userEdited flags, empties the password field and hides its clear button. Once both
 * flags are set, it returns false and does nothing.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;

import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.login.view.TextFilter;

class LoginInputWatcher implements TextFilter {

	final AccountHistoryView	owner;

	LoginInputWatcher(AccountHistoryView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean accept(LoginColors src, CharSequence oldText) {
		
		boolean preValue = false;
		
		if (owner.loginPanel.userEdited && owner.passwordPanel.userEdited)
			return false;
		// While the old text is the mask, a call for the password panel returns true at once and
		// leaves the flags untouched.
		if (src == owner.passwordPanel
				&& owner.maskedPassword.equals(oldText.toString()))
			return true;
		owner.loginPanel.userEdited = true;
		owner.passwordPanel.userEdited = true;
		
		owner.passwordPanel.inputField.setText("");
		owner.passwordPanel.clearButton.setVisibility(View.GONE);
		
		// After a reset, the result is true only when the edit came from the password panel.
		if (src == owner.passwordPanel) {
			preValue = true;
		}
		
		return preValue;

	}

}
