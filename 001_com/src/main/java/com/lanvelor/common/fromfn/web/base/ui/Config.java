package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * Screen size, dp conversion and the images the web dialogs read from assets by file name.
 * init(context) must run before the rest; the dialogs call it before they build their views.
 */
public class Config {

	public static int screenWidth;
	public static int screenHeight;

	private static Context appContext;
	private static float density = 1.0F;

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static int dpiToPx(float dp) {
		return (int) (dp * density + 0.5F);
	}

	public static int dpiToPx(int dp) {
		return dpiToPx((float) dp);
	}

	/**
	 * An image from assets; null when the file is not there.
	 */
	public static Drawable getDrawable(String fileName) {
		if (appContext == null || fileName == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = appContext.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
			return new BitmapDrawable(appContext.getResources(), bitmap);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
