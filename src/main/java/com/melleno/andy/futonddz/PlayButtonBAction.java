/*
 * Forwards each tap to engine.showNextHint, so repeated taps step through the hints. onTurn resets
 * the hint index at each turn.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Hint: selects the next suggested move.
 */
final class PlayButtonBAction implements WidgetTouchListener {
	private final GameEngine engine;

	PlayButtonBAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		engine.showNextHint();
	}
}
