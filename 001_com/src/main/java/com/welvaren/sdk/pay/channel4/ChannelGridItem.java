package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * One channel of a country's channel grid: its image button (tag: the channel id), its title
 * (tag: the amount it starts at) and a hidden view whose tag is the upper amount. The button and
 * the title go to the panel's click listener.
 */
class ChannelGridItem {
	LinearLayout view;
	Button button;
	TextView valueView;
	TextView tagView;

	ChannelGridItem(PayChannelPanel panel, Context context, String name, String tag, String title, String amount, String extraAmount) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		Button image = new Button(context);
		image.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dp(120), UiUtils.dp(45)));
		image.setBackgroundDrawable(panel.loadChannelDrawable(name + ".png"));
		image.setTag(tag);
		image.setOnClickListener(panel.clickListener);
		layout.addView(image);

		TextView titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.DKGRAY);
		titleView.setText(title);
		titleView.setTag(amount);
		titleView.setOnClickListener(panel.clickListener);
		layout.addView(titleView);

		TextView extraView = new TextView(context);
		extraView.setVisibility(android.view.View.GONE);
		extraView.setTag(extraAmount);
		layout.addView(extraView);

		view = layout;
		button = image;
		valueView = titleView;
		tagView = extraView;
	}
}
