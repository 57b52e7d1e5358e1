/*
 * Touch handler that bids 1 point through BidButtonAAction.bid, which hides the bid buttons and
 * passes the bid to the table.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Bid button B: bids 1 point.
 */
final class BidButtonBAction implements WidgetTouchListener {
	private final GameEngine engine;

	BidButtonBAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		BidButtonAAction.bid(engine, 1);
	}
}
