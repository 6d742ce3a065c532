/*
 * Pairs a response code with a message that appends the code's description; for example, (3, "x")
 * gives "x (response: 3:Billing Unavailable)".
 */
package com.welvaren.billing.util;

/**
 * A billing service response code with its message. Code 0 is success.
 */
public class BillingResult {
	int response;
	String message;

	public BillingResult(int response, String message) {
		this.response = response;
		// A null or blank message uses the description alone. Codes outside the switch read as
		// "<code>:Unknown", for example "-1008:Unknown".
		if (message == null || message.trim().length() == 0) {
			this.message = getResponseDesc(response);
		} else {
			this.message = message + " (response: " + getResponseDesc(response) + ")";
		}
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	static String getResponseDesc(int code) {
		switch (code) {
			case 0: return "0:OK";
			case 1: return "1:User Canceled";
			case 3: return "3:Billing Unavailable";
			case 6: return "6:Error";
			case -1003: return "-1003:Purchase signature verification failed";
			case -1005: return "-1005:User cancelled";
			default: return code + ":Unknown";
		}
	}

	@Override
	public String toString() {
		return "BillingResult: " + getMessage();
	}
}
