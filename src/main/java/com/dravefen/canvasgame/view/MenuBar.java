/*
 * A Widget with no behaviour of its own: it consumes no touch, changes nothing per frame and
 * paints nothing itself.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;

/**
 * Plain container for the bottom menu: the buttons and labels added to it draw and take touches.
 */
public final class MenuBar extends Widget {

	@Override
	protected final boolean handleTouch(MotionEvent e) {
		return false;
	}

	@Override
	public final void update() {
	}

	@Override
	protected final void drawContent(Canvas canvas) {
	}
}
