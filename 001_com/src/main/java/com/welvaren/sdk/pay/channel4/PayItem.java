package com.welvaren.sdk.pay.channel4;

/**
 * One amount row of a channel: the row's label (code), the key of its button text (labelKey) and
 * the amount it pays (name).
 */
class PayItem {
	String code;
	String labelKey;
	String name;

	PayItem(String code, String labelKey, String name) {
		this.code = code;
		this.labelKey = labelKey;
		this.name = name;
	}
}
