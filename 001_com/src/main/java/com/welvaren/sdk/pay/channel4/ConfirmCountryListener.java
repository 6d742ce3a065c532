package com.welvaren.sdk.pay.channel4;

import android.app.Activity;
import android.view.View;

import com.welvaren.sdk.base.ui.dialog.PromptDialog;

/**
 * Confirms the country picked in the list: remembers it ("paycountry"), shows it in the selector,
 * closes the list and the prompt, and tells the panel.
 */
class ConfirmCountryListener implements View.OnClickListener {
	final CountrySelectListener owner;
	final String name;
	final String key;
	final PromptDialog dialog;

	ConfirmCountryListener(CountrySelectListener owner, String name, String key, PromptDialog dialog) {
		this.owner = owner;
		this.name = name;
		this.key = key;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CountrySelector.context.getSharedPreferences("paycountry", Activity.MODE_PRIVATE).edit().putString("paycountry", key).commit();
		CountrySelector.countryLabel.setText(name);
		CountrySelector.countryLabel.setTag(key);
		if (CountrySelector.popup != null) {
			CountrySelector.popup.dismiss();
		}
		dialog.dismiss();
		if (CountrySelector.callback != null) {
			CountrySelector.callback.onCountrySelected(key);
		}
	}
}
