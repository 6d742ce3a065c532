package com.welvaren.sdk.base.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Sets a view's layout params (size, gravity, margins) before it is added to its parent. The
 * params are LinearLayout ones; other parents convert them and keep size and margins.
 */
public class LayoutUtils {

	public static void setSize(View view, int width, int height) {
		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	public static void setSizeAndGravity(View view, int width, int height, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
	}

	public static void setLayoutWithGravity(View view, int width, int height, int gravity) {
		setSizeAndGravity(view, width, height, gravity);
	}

	public static void setSizeAndMargins(View view, int width, int height, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	public static void setLayout(View view, int width, int height, int left, int top, int right, int bottom) {
		setSizeAndMargins(view, width, height, left, top, right, bottom);
	}

	public static void setSizeGravityAndMargins(View view, int width, int height, int gravity, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.gravity = gravity;
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	/** A rounded rectangle filled with backgroundColor and edged with borderColor ("#AARRGGBB"). */
	public static GradientDrawable createBorderDrawable(String backgroundColor, String borderColor, int borderWidth, int cornerRadius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(backgroundColor));
		drawable.setStroke(borderWidth, Color.parseColor(borderColor));
		drawable.setCornerRadius(cornerRadius);
		return drawable;
	}
}
