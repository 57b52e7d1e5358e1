/*
 * Draws a stretched background and, over it, a bar cut to the progress share of the width; both
 * take the widget's alpha. The height is the background image's own height.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.melleno.andy.futonddz.anim.DrawableLoader;

/**
 * A download's progress: a bar over a background, both as wide as the given width.
 */
public class PackBadge extends Widget {
	private final BitmapDrawable background;
	private final BitmapDrawable bar;
	private int progress;

	public PackBadge(Context context, int backgroundId, int barId, int width) {
		background = DrawableLoader.loadDrawable(context, backgroundId);
		bar = DrawableLoader.loadDrawable(context, barId);
		layoutBounds(new Rect(0, 0, width, background.getIntrinsicHeight()));
	}

	/** Percent done, 0 to 100. */
	public final void setProgress(int percent) {
		// Out-of-range input is clamped: 150 shows a full bar and -5 an empty one.
		progress = Math.max(0, Math.min(100, percent));
		invalidateBounds();
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}

	@Override
	public void update() {
	}

	@Override
	protected void drawContent(Canvas canvas) {
		Rect b = getBounds();
		background.setBounds(b);
		background.setAlpha(alpha);
		background.draw(canvas);
		// Multiplying before dividing keeps precision: width 300 at 45 percent gives a bar 135
		// wide.
		bar.setBounds(b.left, b.top, b.left + b.width() * progress / 100, b.bottom);
		bar.setAlpha(alpha);
		bar.draw(canvas);
	}
}
