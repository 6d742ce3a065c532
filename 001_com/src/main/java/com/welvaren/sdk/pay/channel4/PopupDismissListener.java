package com.welvaren.sdk.pay.channel4;

import android.widget.PopupWindow;

import com.welvaren.sdk.base.ui.AccountConfig;

/**
 * When the country list closes, the dropdown button gets its closed image back.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CountrySelector owner;

	PopupDismissListener(CountrySelector owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (CountrySelector.dropdownButton != null) {
			CountrySelector.dropdownButton.setBackgroundDrawable(AccountConfig.pickDrawable("NolSelectCountry.png",
					"NolSelectCountry_netfun.png"));
		}
	}
}
