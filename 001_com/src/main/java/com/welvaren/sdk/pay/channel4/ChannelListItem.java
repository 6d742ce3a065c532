package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * One entry of a channel list (e.g. the internet banks): its name (tag: the amount it starts at),
 * a hidden view whose tag is the upper amount, and a choose button (tag: the entry's tag). The
 * name and the button go to the panel's click listener.
 */
class ChannelListItem {
	LinearLayout view;
	Button button;
	TextView valueView;
	TextView tagView;

	ChannelListItem(PayChannelPanel panel, Context context, String name, String tag, String amount, String extraAmount) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(UiUtils.dp(4), UiUtils.dp(4), UiUtils.dp(4), UiUtils.dp(4));

		TextView nameView = new TextView(context);
		nameView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		nameView.setTextColor(Color.BLACK);
		nameView.setText(name);
		nameView.setTag(amount);
		nameView.setOnClickListener(panel.clickListener);
		layout.addView(nameView);

		TextView extraView = new TextView(context);
		extraView.setVisibility(android.view.View.GONE);
		extraView.setTag(extraAmount);
		layout.addView(extraView);

		Button choose = new Button(context);
		choose.setText(LocalizedStrings.get("选择"));
		choose.setTag(tag);
		choose.setOnClickListener(panel.clickListener);
		layout.addView(choose);

		view = layout;
		button = choose;
		valueView = nameView;
		tagView = extraView;
	}
}
