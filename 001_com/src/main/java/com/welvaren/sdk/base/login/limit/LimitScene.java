package com.welvaren.sdk.base.login.limit;

/** Where the account-restriction check runs: after login or before a payment. */
public enum LimitScene {
	LOGIN, PAY
}
