package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.login.callback.LoginData;

/**
 * The pages' event sink: group 0 (login page) goes to the login presenter with the game's login
 * listener, group 2 (bind panel) to the bind presenter with the pending login (loginCallback).
 */
class LoginDataListener implements LoginData {
	final LoginManager owner;

	LoginDataListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void dispatch(int group, int code, boolean flag, SsjjHaiWaiParams data) {
		if (group == 0) {
			if (owner.loginPresenter != null) {
				owner.loginPresenter.dispatch(group, code, flag, data, owner.loginListener);
			}
		} else if (group == 2) {
			if (owner.bindPresenter != null) {
				owner.bindPresenter.dispatch(group, code, flag, data, owner.loginCallback);
			}
		}
	}
}
