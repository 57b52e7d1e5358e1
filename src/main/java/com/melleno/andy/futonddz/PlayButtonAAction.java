/*
 * Touch handler for the Pass button, acting through the card panel and GameEngine.postMove.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Pass: drops the selection and sends a pass for the user.
 */
final class PlayButtonAAction implements WidgetTouchListener {
	private final GameEngine engine;

	PlayButtonAAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		// The selection is dropped before the pass is posted, so no raised cards stay in the hand
		// after passing.
		engine.cardPanel.clearSelection();
		GameEngine.postMove(engine, null, null);
	}
}
