package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * One row of the country list: the flag and the country's name (its tag is the country key). A
 * tap on the row goes to CountrySelector.itemClickListener, which reads this holder from the
 * row's tag.
 */
class CountryViewHolder {
	View itemView;
	ImageView iconView;
	TextView nameView;

	CountryViewHolder(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dp(35.0F)));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(UiUtils.dp(5.0F), 0, UiUtils.dp(5.0F), 0);

		ImageView icon = new ImageView(context);
		icon.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dp(25.0F), UiUtils.dp(18.0F)));
		row.addView(icon);

		TextView name = new TextView(context);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameParams.leftMargin = UiUtils.dp(8.0F);
		name.setLayoutParams(nameParams);
		name.setTextColor(Color.BLACK);
		name.setSingleLine(true);
		row.addView(name);

		row.setOnClickListener(CountrySelector.itemClickListener);
		itemView = row;
		iconView = icon;
		nameView = name;
	}
}
