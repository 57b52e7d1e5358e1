/*
 * Touch handler that bids 2 points through BidButtonAAction.bid, the same hide-then-hand-off step
 * that buttons A and B use.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Bid button C: bids 2 points.
 */
final class BidButtonCAction implements WidgetTouchListener {
	private final GameEngine engine;

	BidButtonCAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		BidButtonAAction.bid(engine, 2);
	}
}
