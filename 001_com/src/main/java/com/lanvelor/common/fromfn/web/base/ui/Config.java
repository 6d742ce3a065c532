package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * Screen size, dp conversion and the images the web dialogs read from assets by file name
 * (UiUtils' metrics and asset loader).
 * init(context) must run before the rest; the dialogs call it before they build their views.
 */
public class Config {

	public static int screenWidth;
	public static int screenHeight;

	public static void init(Context context) {
		UiUtils.init(context);
		screenWidth = UiUtils.screenWidth;
		screenHeight = UiUtils.screenHeight;
	}

	public static int dpiToPx(float dp) {
		return UiUtils.dp(dp);
	}

	/**
	 * An image from assets; null when the file is not there.
	 */
	public static Drawable getDrawable(String fileName) {
		return UiUtils.loadDrawable(fileName);
	}
}
