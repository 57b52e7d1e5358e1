/*
 * Touch handler for the fourth bid button. It keeps no logic of its own and passes the engine and
 * a fixed bid of 3 to the shared BidButtonAAction.bid routine.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Bid button D: bids 3 points.
 */
final class BidButtonDAction implements WidgetTouchListener {
	private final GameEngine engine;

	BidButtonDAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		BidButtonAAction.bid(engine, 3);
	}
}
