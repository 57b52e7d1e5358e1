/*
 * Handles a touch on bid button A by bidding 0 points through the shared bid step, which the other
 * bid buttons also call.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Bid button A: no bid (0 points). Holds the bid step the four bid buttons share.
 */
final class BidButtonAAction implements WidgetTouchListener {
	private final GameEngine engine;

	BidButtonAAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		bid(engine, 0);
	}

	/**
	 * Hides the bid buttons and hands the user's bid to the table on the work thread.
	 */
	static void bid(final GameEngine engine, final int points) {
		// The button group is hidden and its bounds refreshed on the thread that got the touch;
		// the table's onBid is handed to the game view's work thread.
		engine.bidButtonGroup.setAlpha(0);
		engine.bidButtonGroup.invalidateBounds();
		engine.gameView.runOnWorkThread(new Runnable() {
			@Override
			public void run() {
				engine.table.onBid(engine.selfPlayer, points);
			}
		});
	}
}
