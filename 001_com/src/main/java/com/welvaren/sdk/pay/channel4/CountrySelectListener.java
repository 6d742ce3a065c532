/*
 * Handles a click on a country row. It reads the country code from the name view's tag and the
 * shown name from its text, and gives the row a selector background. It then opens a two-button
 * PromptDialog naming the country, whose ConfirmCountryListener and CancelCountryListener receive
 * the dialog and these values.
 */
package com.welvaren.sdk.pay.channel4;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.ui.dialog.PromptDialog;

class CountrySelectListener implements View.OnClickListener {
	@Override
	public void onClick(View caller) {
		CountryViewHolder holder = (CountryViewHolder) caller.getTag();
		// Views without a CountryViewHolder tag are ignored.
		if(holder != null) {
			final String label = holder.nameView.getTag().toString();
			final String logo = holder.nameView.getText().toString();
			holder.itemView.setBackgroundDrawable(UiUtils.createSelector(new ColorDrawable(0x000000), new ColorDrawable(0xFFFFAA00)));
			final PromptDialog d = new PromptDialog(CountrySelector.context);
			d.content(com.welvaren.sdk.LocalizedStrings.get(com.welvaren.sdk.LocalizedStrings.get("切换你的所在地为：")) + logo).style(1).buttonTexts(com.welvaren.sdk.LocalizedStrings.get("确定"), com.welvaren.sdk.LocalizedStrings.get("取消")).titleTextSize(23.0f).widthScale(0.7f).cornerRadius(5.0f).title(com.welvaren.sdk.LocalizedStrings.get("提示")).show();
			d.setCancelable(true);
			d.setButtonListeners(new ConfirmCountryListener(this, logo, label, d),new CancelCountryListener(this, d));
		}
	}
}
