package com.welvaren.sdk.base.login;

import android.os.Bundle;

/** The login waiting on the welcome-back page: Continue hands the bundle to the game. */
class LoginResultListener implements LoginListener {
	final LoginManager owner;
	final Bundle bundle;

	LoginResultListener(LoginManager owner, Bundle bundle) {
		this.owner = owner;
		this.bundle = bundle;
	}

	@Override
	public void onComplete() {
		if (owner.loginListener != null) {
			owner.loginListener.onComplete(bundle);
		}
	}
}
