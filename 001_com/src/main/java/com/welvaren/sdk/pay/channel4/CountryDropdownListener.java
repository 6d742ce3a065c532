/*
 * Opens the country popup when either the dropdown button or the country label is clicked. Each
 * anchor gets its own dp offset, and the button switches to its open-state drawable.
 */
package com.welvaren.sdk.pay.channel4;

import android.view.View;

import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;

class CountryDropdownListener implements View.OnClickListener {
	@Override
	public void onClick(View caller) {
		// Any other view that uses this listener falls through without showing the popup.
		if (caller == CountrySelector.dropdownButton) {
			CountrySelector.popup.showAsDropDown(caller, UiUtils.dp(-108.0F), UiUtils.dp(4.0F));
			CountrySelector.dropdownButton.setBackgroundDrawable(AccountConfig.pickDrawable("CurSelectCountry.png",
					"CurSelectCountry_netfun.png"));
		} else if (caller == CountrySelector.countryLabel) {
			CountrySelector.popup.showAsDropDown(caller, UiUtils.dp(-5.0F), UiUtils.dp(-1.0F));
			CountrySelector.dropdownButton.setBackgroundDrawable(AccountConfig.pickDrawable("CurSelectCountry.png",
					"CurSelectCountry_netfun.png"));
		}
	}
}
