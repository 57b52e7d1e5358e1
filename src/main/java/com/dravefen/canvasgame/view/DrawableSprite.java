/*
 * A static, non-touchable widget that shows a single bitmap supplied by a subclass. Its bounds
 * start at the bitmap's intrinsic size. Each draw fits the drawable to the current bounds and
 * alpha, so moving or resizing the widget is enough to change where it shows.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;

public abstract class DrawableSprite extends Widget{
	protected int resId;
	protected BitmapDrawable drawable;

	protected abstract BitmapDrawable loadDrawable(Context context, int sourceId);

	@Override
	protected final boolean handleTouch(MotionEvent e) {
		return false;
	}


	public DrawableSprite(final Context context, int sourceId) {
		// An empty rect is installed first so getBounds has a rect to resize once the bitmap size
		// is known.
		layoutBounds(new Rect());
		resId = sourceId;
		// This runs before subclass field initializers and must not return null, since its size is
		// read next.
		drawable = loadDrawable(context, sourceId);
		getBounds().set(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.setBounds(getBounds());
	}

	@Override
	public final void update() {
	}

	@Override
	protected void drawContent(final Canvas canvas) {
		drawable.setBounds(getBounds());
		drawable.setAlpha(getAlpha());
		drawable.draw(canvas);
	}

}
