package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * The tray's automatic move: on the user's turn it takes the next hint and plays it, or passes
 * when nothing can be played.
 */
final class HandTrayAction implements WidgetTouchListener {
	private final GameEngine engine;

	HandTrayAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		if (engine.playButtonGroup.getAlpha() != 0) {
			engine.showNextHint();
			if (engine.playButtonGroup.getAlpha() != 0) {
				new PlayButtonCAction(engine).onWidgetTouch(widget, event);
			}
		}
	}
}
