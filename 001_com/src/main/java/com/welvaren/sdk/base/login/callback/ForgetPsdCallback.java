package com.welvaren.sdk.base.login.callback;

/** The forgot-password pages' buttons (ForgetPsdView). */
public interface ForgetPsdCallback {
	/** The main button on page mode (1005 send the mail, 1006 mail sent), with the typed account. */
	void onSend(int mode, String account);

	/** Send the mail again. */
	void onResend();
}
