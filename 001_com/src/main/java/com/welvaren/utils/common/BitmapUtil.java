/*
 * Static Bitmap and Drawable helpers. Each one that draws makes a new ARGB_8888 bitmap and leaves
 * its input bitmaps untouched, and a null main input gives null (or, for compress, the input back)
 * instead of an exception.
 */
package com.welvaren.utils.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers: scale, overlay, Drawable conversion, screen orientation.
 */
public class BitmapUtil {

	public static boolean isLandscape(Context context) {
		// A null context gives false rather than an exception.
		return context != null
				&& context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Draws watermark over src at (paddingLeft, paddingTop) on a copy of src.
	 */
	public static Bitmap createWaterMark(Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop, int wordFristColor, int wordFristSize) {
		if (src == null) {
			return null;
		}
		// A new bitmap the size of src, with src drawn at its origin, so src itself is not
		// changed.
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		if (watermark != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(wordFristColor);
			paint.setTextSize(wordFristSize);
			canvas.drawBitmap(watermark, paddingLeft, paddingTop, paint);
		}
		return result;
	}

	/**
	 * Draws overlay scaled into the rectangle (left, top, width, height) over a copy of base.
	 */
	public static Bitmap composite(Bitmap base, Bitmap overlay, int left, int top, int width, int height) {
		if (base == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0, 0, null);
		if (overlay != null) {
			// A null source rectangle stretches the whole overlay into the target; left 10, top
			// 20, width 50, height 30 gives Rect(10, 20, 60, 50).
			canvas.drawBitmap(overlay, null, new Rect(left, top, left + width, top + height), new Paint(Paint.ANTI_ALIAS_FLAG));
		}
		return result;
	}

	/**
	 * Scales src to targetWidth x targetHeight.
	 */
	public static Bitmap compress(Bitmap src, double targetWidth, double targetHeight) {
		// A zero width or height returns src unchanged, which avoids dividing by zero below.
		if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
			return src;
		}
		Matrix matrix = new Matrix();
		// The factors are target over current size: 200x100 to 100x100 gives 0.5 across and 1.0
		// down; the true flag filters while scaling.
		matrix.postScale((float) (targetWidth / src.getWidth()), (float) (targetHeight / src.getHeight()));
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	public static Bitmap fromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			// The drawable's own bitmap is returned, not a copy, so changing or recycling it
			// affects the drawable too.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size reports -1, so each side is clamped to at least 1
		// pixel for createBitmap.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Needs a non-null context, since its resources are read.
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
