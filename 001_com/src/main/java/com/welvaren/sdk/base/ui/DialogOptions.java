/*
 * A fluent builder: each setter stores one value and returns this, so calls chain. Unset fields
 * stay null; a null button text makes DialogFactory leave that button out, and a null listener
 * leaves the button only closing the dialog.
 */
package com.welvaren.sdk.base.ui;

/** What DialogFactory.create(context, options) puts on an alert: texts and button listeners. */
public class DialogOptions {
	String title;
	String message;
	String positiveText;
	String negativeText;
	ButtonClickListener positiveListener;
	ButtonClickListener negativeListener;

	public DialogOptions setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogOptions setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogOptions setPositiveText(String positiveText) {
		this.positiveText = positiveText;
		return this;
	}

	public DialogOptions setNegativeText(String negativeText) {
		this.negativeText = negativeText;
		return this;
	}

	public DialogOptions setPositiveListener(ButtonClickListener positiveListener) {
		this.positiveListener = positiveListener;
		return this;
	}

	public DialogOptions setNegativeListener(ButtonClickListener negativeListener) {
		this.negativeListener = negativeListener;
		return this;
	}
}
