package com.welvaren.sdk.base.login.limit;

/** check_user_pay's "status": a warning, or the account is forbidden. */
public enum LimitStatus {
	WARM, FORBID;

	/** "warm" or "forbid" (any case); null for anything else. */
	public static LimitStatus fromString(String status) {
		if (status == null) {
			return null;
		}
		for (LimitStatus value : values()) {
			if (value.name().equalsIgnoreCase(status.trim())) {
				return value;
			}
		}
		return null;
	}
}
