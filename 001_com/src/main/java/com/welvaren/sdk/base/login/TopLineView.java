/*
 * Draws one filled round rectangle in its paint colour; each setter stores its value and calls
 * invalidate, so the strip redraws with the new radius or colour.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A coloured strip along the top edge of the dialog, with rounded top corners. */
public class TopLineView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float radius = 0;

	public TopLineView(Context context) {
		super(context);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setLineColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangle reaches radius pixels below the view, so its bottom corners fall outside
		// and are clipped, leaving only the top corners rounded; e.g. height 4, radius 8 gives a
		// rect from 0 to 12.
		rect.set(0, 0, getWidth(), getHeight() + radius);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
