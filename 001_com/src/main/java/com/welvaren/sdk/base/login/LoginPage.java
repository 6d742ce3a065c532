package com.welvaren.sdk.base.login;

import android.view.View;

/** A page of the login dialog; each page remembers the one it was opened from (for back). */
public interface LoginPage {
	View getView();

	LoginPage getPreviousPage();

	void setPreviousPage(LoginPage page);
}
