/*
 * Dismisses the question, then for code 2003 or 2004 stores a result code in LoginManager's static
 * field, signs out of that provider and starts a fresh sign-in. Any other code only dismisses the
 * question.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.third.GoogleLogin;

/** "Yes" on the bound-account question: sign in with Facebook (2003) or Google (2004). */
class ConfirmLoginListener implements DialogInterface.OnClickListener {
	final LoginManager owner;
	final int code;

	ConfirmLoginListener(LoginManager owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (code == 2003) {
			LoginManager.facebookLoginCode = 1101;
			WelvarenSDK.getInstance().facebookLogout();
			// LoginManager.context must be an Activity here, or the cast throws
			// ClassCastException.
			WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookLoginCode);
		} else if (code == 2004) {
			LoginManager.googleLoginCode = 1102;
			GoogleLogin.signOut(LoginManager.context);
			GoogleLogin.signIn((Activity) LoginManager.context);
		}
	}
}
