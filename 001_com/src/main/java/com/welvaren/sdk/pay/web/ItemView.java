/*
 * Builds one drop-down row in code: a vertical, centred LinearLayout with two text lines, the
 * larger one on top. setTitle and setSubtitle only replace text, so one object can be refilled for
 * another country.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.core.util.DensityUtil;

/**
 * One row of the country drop-down: the currency on top, the country name below it.
 */
public class ItemView {
	private final LinearLayout root;
	private final TextView titleView;
	private final TextView subtitleView;

	public ItemView(Context context) {
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		// AbsListView params because the root is a list item; the 42dp height is fixed whatever
		// the text, converted to pixels for the screen density.
		root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 42)));

		titleView = new TextView(context);
		titleView.setTextSize(14);
		titleView.setTextColor(Color.parseColor("#FF1A1A1A"));
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(10);
		subtitleView.setTextColor(Color.parseColor("#FFA3A3A3"));
		subtitleView.setGravity(Gravity.CENTER);
		// Only the lower line is kept to a single line.
		subtitleView.setSingleLine();
		root.addView(subtitleView);
	}

	public View getRoot() {
		return root;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}
}
