package com.welvaren.sdk.base.login.limit;

/** The outcome of the account-restriction check. */
public interface LimitCallback {
	/** Not restricted (or no answer): go on. */
	void onNormal();

	/** Warned; the player read the warning. */
	void onWarm();

	/** Forbidden. */
	void onLimit(UserLimit limit, String message);
}
