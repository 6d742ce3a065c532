/*
 * Lays out an ImageView and a TextView side by side in a centred, horizontal, clickable row, and
 * each setter forwards to one of the two children or to the row itself.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A button made of an icon followed by a text, in one clickable row. */
public class IconTextButton extends LinearLayout {

	private final ImageView iconView;
	private final TextView textView;

	public IconTextButton(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// The row itself takes clicks and pressed states; the two children are left non-clickable.
		setClickable(true);
		iconView = new ImageView(context);
		textView = new TextView(context);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// UiUtils.dp uses the density that UiUtils.init stores; before init that density is 1, so
		// the gap is 5 pixels.
		textParams.leftMargin = UiUtils.dp(5);
		addView(textView, textParams);
	}

	public void setIcon(Drawable drawable) {
		iconView.setImageDrawable(drawable);
	}

	/**
	 * Sizes are in pixels. The cast holds because the constructor added the icon with LinearLayout
	 * params.
	 */
	public void setIconSize(int width, int height) {
		LayoutParams params = (LayoutParams) iconView.getLayoutParams();
		params.width = width;
		params.height = height;
		iconView.setLayoutParams(params);
	}

	public void setButtonText(CharSequence text) {
		textView.setText(text);
	}

	public void setButtonTextSize(float sizeSp) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
	}

	public void setButtonTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setButtonGravity(int gravity) {
		setGravity(gravity);
	}

	/**
	 * The colour string goes through Color.parseColor, for example "#FF9900"; an unparsable string
	 * throws IllegalArgumentException. The radius is in pixels.
	 */
	public void setRoundBackground(String color, int radius) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor(color));
		background.setCornerRadius(radius);
		setBackgroundDrawable(background);
	}

	public void setBold(boolean bold) {
		// Passing a null typeface keeps the default family and changes only its style.
		textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
	}
}
