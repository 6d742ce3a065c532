package com.welvaren.sdk.pay.channel4;

import android.view.View;

/**
 * A tap outside the selector closes the country list.
 */
class RootClickListener implements View.OnClickListener {
	final CountrySelector owner;

	RootClickListener(CountrySelector owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (CountrySelector.popup != null && CountrySelector.popup.isShowing()) {
			CountrySelector.popup.dismiss();
		}
	}
}
