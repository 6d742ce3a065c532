package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.view.View;

/**
 * Collects the texts and listeners of a two-button dialog; build() makes the view. The cancel
 * button sits on the left, the confirm button on the right.
 */
public class ConfirmDialogBuilder {
	String title;
	String message;
	String confirmText;
	String cancelText;
	View.OnClickListener confirmListener;
	View.OnClickListener cancelListener;

	public ConfirmDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public ConfirmDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public ConfirmDialogBuilder setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		return this;
	}

	public ConfirmDialogBuilder setCancelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	public ConfirmDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	public ConfirmDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public TwoButtonDialogView build(Context context) {
		return new TwoButtonDialogView(context, this);
	}
}
