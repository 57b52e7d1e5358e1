package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * Top menu button B: opens the coin shop (the charge dialog, message 29).
 */
final class MenuButtonBAction implements WidgetTouchListener {
	private final GameEngine engine;

	MenuButtonBAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		engine.uiHandler.obtainMessage(29, 1, 0).sendToTarget();
	}
}
