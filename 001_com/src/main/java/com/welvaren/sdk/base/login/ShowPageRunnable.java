/*
 * Holds the page given when the runnable was posted and passes it to switchView when the runnable
 * runs.
 */
package com.welvaren.sdk.base.login;

/** Shows a page (posted by postShowView). */
class ShowPageRunnable implements Runnable {
	final LoginManager owner;
	final LoginPage page;

	ShowPageRunnable(LoginManager owner, LoginPage page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		owner.switchView(page);
	}
}
