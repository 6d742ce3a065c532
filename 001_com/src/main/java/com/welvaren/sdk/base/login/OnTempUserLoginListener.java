package com.welvaren.sdk.base.login;

import org.json.JSONObject;

/** The outcome of a guest (temporary account) login. */
interface OnTempUserLoginListener {
	/** The failure code for a network error. */
	int ERROR_CLIENT_NETWORK = -1;

	/** json: the direct_login reply (the account's fields, code 1). */
	void onLoginSuccess(JSONObject json);

	void onLoginFailed(String message, int code);
}
