package com.welvaren.sdk.base.login;

/** Told when the player leaves the welcome-back or bind page to play on (the login is handed over). */
public interface LoginListener {
	void onComplete();
}
