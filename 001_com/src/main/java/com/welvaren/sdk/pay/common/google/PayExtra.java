/*
 * Holds a key and value pair, where only the key can be read back; the value has a setter but no
 * getter.
 */
package com.welvaren.sdk.pay.common.google;

public class PayExtra {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
