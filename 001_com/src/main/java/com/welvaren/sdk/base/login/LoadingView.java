/*
 * A full-screen dimmed cover with a dark rounded box that holds a spinner and a message. It starts
 * hidden. show replaces the text and makes the cover visible, and hide takes it out of layout.
 * While the cover is up, it catches taps meant for the pages under it.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

/** The "please wait" cover over the login pages: a spinner and a message. */
public class LoadingView {
	private final FrameLayout root;
	private final TextView messageView;

	public LoadingView(Context context) {
		UiUtils.init(context);
		root = new FrameLayout(context);
		root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 0x33 alpha, about 20% black, dims the pages beneath.
		root.setBackgroundColor(0x33000000);
		// Being clickable, the cover consumes touches so the pages beneath cannot be used during a
		// request.
		root.setClickable(true);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.HORIZONTAL);
		box.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable background = new GradientDrawable();
		// 0xCC alpha, about 80% opaque, so the white text stays readable over any page.
		background.setColor(0xCC000000);
		background.setCornerRadius(UiUtils.dp(5));
		box.setBackgroundDrawable(background);
		box.setPadding(UiUtils.dp(15), UiUtils.dp(10), UiUtils.dp(15), UiUtils.dp(10));
		root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		ProgressBar progress = new ProgressBar(context);
		box.addView(progress, new LinearLayout.LayoutParams(UiUtils.dp(25), UiUtils.dp(25)));

		messageView = new TextView(context);
		messageView.setTextColor(0xFFFFFFFF);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15));
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Keeps a 10dp gap between the spinner and the text.
		messageParams.leftMargin = UiUtils.dp(10);
		box.addView(messageView, messageParams);
		// Hidden until show, so building the view never covers the pages.
		root.setVisibility(View.GONE);
	}

	public View getView() {
		return root;
	}

	public void show(String message) {
		// The text is set before the cover becomes visible, so the previous message never shows.
		messageView.setText(message);
		root.setVisibility(View.VISIBLE);
	}

	public void hide() {
		root.setVisibility(View.GONE);
	}
}
