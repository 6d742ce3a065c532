/*
 * Holds the texts and the listener of a one-button dialog; create() hands the builder itself to
 * OneButtonDialogView. Each setter returns the builder so calls chain, and any field never set
 * stays null.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.view.View;

/**
 * Collects the texts and the listener of a one-button dialog; create() makes the view.
 */
public class OneButtonDialogBuilder {
	String title;
	String message;
	String buttonText;
	View.OnClickListener buttonListener;

	public OneButtonDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public OneButtonDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public OneButtonDialogBuilder setButtonText(String buttonText) {
		this.buttonText = buttonText;
		return this;
	}

	public OneButtonDialogBuilder setButtonListener(View.OnClickListener buttonListener) {
		this.buttonListener = buttonListener;
		return this;
	}

	/**
	 * Each call makes a new view from the fields as they are at that moment.
	 */
	public OneButtonDialogView create(Context context) {
		return new OneButtonDialogView(context, this);
	}
}
