/*
 * Touch handler that gates a new game on GameEngine.checkCanStart, then sets the room and starts
 * the game.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.RoundState;

/**
 * Menu bar's start button: starts a game in the current room when checkCanStart allows it.
 */
final class LeftMenuButtonAction implements WidgetTouchListener {
	private final GameEngine engine;

	LeftMenuButtonAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		if (GameEngine.checkCanStart(engine)) {
			// The room is read from the stored roomLevel on every start, before startGame deals,
			// so a room chosen since the last game takes effect.
			engine.setRoomConfig(RoundState.rooms[GameConfig.getInstance().roomLevel]);
			engine.startGame();
		}
	}
}
