package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import java.io.InputStream;

/**
 * Screen sizes, dp conversion, theme colours and the images the screens read from assets by
 * file name. init(context) must run before the rest.
 */
public class UiUtils {

	public static int screenWidth;
	public static int screenHeight;

	private static Context appContext;
	private static float density = 1.0F;

	private static final int THEME_COLOR = 0xFFFF9900;
	private static final int THEME_PRESSED_COLOR = 0xFFE68A00;

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static int dp(float value) {
		return (int) (value * density + 0.5F);
	}

	public static int dp2px(Context context, float value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int getThemeColor() {
		return THEME_COLOR;
	}

	public static int getThemePressedColor() {
		return THEME_PRESSED_COLOR;
	}

	public static int getStatusBarHeight() {
		if (appContext == null) {
			return 0;
		}
		int id = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? appContext.getResources().getDimensionPixelSize(id) : 0;
	}

	/** An image from assets, by file name; null when the file is not there. */
	public static Drawable loadDrawable(String fileName) {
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

	/** An image from a file on disk (e.g. a downloaded picture); null when it can't be read. */
	public static Drawable loadDrawableFromFile(String path) {
		if (path == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		return appContext != null ? new BitmapDrawable(appContext.getResources(), bitmap) : new BitmapDrawable(bitmap);
	}

	/** Normal image, and the pressed one while pressed. */
	public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] {android.R.attr.state_pressed}, pressed);
		selector.addState(new int[] {}, normal);
		return selector;
	}

	/** The pressed image while pressed, the normal one otherwise (both from assets). */
	public static StateListDrawable createAssetSelector(String normalFile, String pressedFile) {
		return createSelector(loadDrawable(normalFile), loadDrawable(pressedFile));
	}

	/** The second image while the view is in state attr (e.g. checked), the first otherwise. */
	public static StateListDrawable getStateDrawable(String normalFile, String stateFile, int attr) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] {attr}, loadDrawable(stateFile));
		selector.addState(new int[] {}, loadDrawable(normalFile));
		return selector;
	}

	/** Square params of sizeDp for a button showing drawable. */
	public static LinearLayout.LayoutParams createButtonParams(Drawable drawable, float sizeDp) {
		int size = dp(sizeDp);
		return new LinearLayout.LayoutParams(size, size);
	}
}
