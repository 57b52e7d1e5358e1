/*
 * Makes the same requestExit call that GameActivity.onBackPressed makes, so the menu button and
 * the back key lead out the same way.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Top menu button A: leaves the game the way the back key does.
 */
final class MenuButtonAAction implements WidgetTouchListener {
	private final GameEngine engine;

	MenuButtonAAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		engine.requestExit();
	}
}
