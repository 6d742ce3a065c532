/*
 * Builds the auto-login panel entirely in code: a full-screen frame holding a centred white card
 * with the name line and a spinner, plus a close icon pinned to the frame's top right. The owner
 * adds getView to its layout, fills the line with setUsername and wires its own click handler to
 * closeButton. hide removes the panel from layout, and nothing here shows it again.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;

/** The auto-login panel: "logging in as <name>" with a spinner, and a button to stop it. */
public class AutoLoginView {
	/**
	 * Public so the owner can attach the close handler; this class sets no listener on it.
	 */
	public final ImageView closeButton;
	private final FrameLayout root;
	private final TextView nameView;

	public AutoLoginView(Context context) {
		// Runs before the first UiUtils.dp and loadDrawable calls below.
		UiUtils.init(context);
		root = new FrameLayout(context);
		// The frame fills its parent, so the card and the close icon are placed against the whole
		// area.
		root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFFFFFFF);
		background.setCornerRadius(UiUtils.dp(3));
		panel.setBackgroundDrawable(background);
		panel.setPadding(UiUtils.dp(20), UiUtils.dp(20), UiUtils.dp(20), UiUtils.dp(20));
		// Fixed 280dp wide, as tall as its content, centred in the frame.
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(UiUtils.dp(280),
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		root.addView(panel, panelParams);

		nameView = new TextView(context);
		nameView.setTextColor(0xFF333333);
		// The size is given in pixels worked out from dp, so it follows screen density but not the
		// system font scale.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16));
		nameView.setGravity(Gravity.CENTER);
		panel.addView(nameView);

		ProgressBar progress = new ProgressBar(context);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(UiUtils.dp(30), UiUtils.dp(30));
		progressParams.topMargin = UiUtils.dp(10);
		panel.addView(progress, progressParams);

		closeButton = new ImageView(context);
		closeButton.setImageDrawable(UiUtils.loadDrawable("btn_welback_close.png"));
		closeButton.setPadding(UiUtils.dp(8), UiUtils.dp(8), UiUtils.dp(8), UiUtils.dp(8));
		// A 32dp box with 8dp padding on each side leaves 16dp for the icon itself.
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(UiUtils.dp(32), UiUtils.dp(32),
				Gravity.TOP | Gravity.RIGHT);
		// Added after the card, so it draws above the card where the two overlap.
		root.addView(closeButton, closeParams);
	}

	public void setUsername(String username) {
		// For "abc" the line reads the localized prefix, a space, then "abc"; a null name is shown
		// as the text "null".
		nameView.setText(LocalizedStrings.get("正在登录") + " " + username);
	}

	public View getView() {
		return root;
	}

	public void hide() {
		root.setVisibility(View.GONE);
	}
}
