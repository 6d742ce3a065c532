/*
 * Counterpart of ConfirmCountryListener for the country-change prompt. It writes no preference,
 * changes neither the selector label nor its tag, does not dismiss the country popup and calls no
 * callback.
 */
package com.welvaren.sdk.pay.channel4;

import android.view.View;

import com.welvaren.sdk.base.ui.dialog.PromptDialog;

/**
 * Keeps the current country: only closes the prompt.
 */
class CancelCountryListener implements View.OnClickListener {
	final CountrySelectListener owner;
	final PromptDialog dialog;

	CancelCountryListener(CountrySelectListener owner, PromptDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
