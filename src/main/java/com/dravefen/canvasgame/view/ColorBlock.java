/*
 * A non-touchable widget that fills its bounds with one color. Its Paint is built on the first
 * draw and dropped by setColor, so the next draw rebuilds it with the new color.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;

/**
 * Solid rectangle filled with one color; the default is opaque white.
 */
public final class ColorBlock extends Widget {
	private int color = Color.WHITE;
	private Paint paint;

	@Override
	protected final boolean handleTouch(MotionEvent e) {
		return false;
	}

	@Override
	public final void update() {
	}

	@Override
	protected final void drawContent(final Canvas canvas) {
		Rect rect = this.getBounds();
		if (paint == null) {
			paint = new Paint();
			paint.setColor(color);
		}
		canvas.drawRect(rect, paint);
	}

	public final void setColor(int color) {
		this.color = color;
		// Clearing the cached paint is what makes the new color show up, since drawContent sets
		// the color only when it creates the paint.
		paint = null;
	}
}
