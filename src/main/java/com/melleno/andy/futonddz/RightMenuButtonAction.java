/*
 * Touch handler that spends a stored good start. It swaps the table's dealer to the scripted deck
 * for exactly one startGame, then restores the usual card source.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.activitys.GameActivity;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.RoundState;

/**
 * Menu bar's good-start button: uses one good start (a game dealt from the scripted deck) when
 * checkCanStart allows a game; with none left it offers one for sale.
 */
final class RightMenuButtonAction implements WidgetTouchListener {
	private final GameEngine engine;

	RightMenuButtonAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		GameConfig config = GameConfig.getInstance();
		// With no good starts left, message 31 goes to the activity to show the GOOD_START offer,
		// and no game starts.
		if (config.goodStarts <= 0) {
			engine.uiHandler.obtainMessage(GameActivity.MSG_BUY_GOOD_START).sendToTarget();
		} else if (GameEngine.checkCanStart(engine)) {
			// The start is spent and saved only after checkCanStart passes, so a refused start
			// costs nothing.
			config.goodStarts--;
			config.save(engine.activity);
			engine.setRoomConfig(RoundState.rooms[config.roomLevel]);
			// startGame deals at once, so the usual deck is back for the next game.
			engine.table.setDealer(engine.scriptedDeck);
			engine.startGame();
			// Restoring the dealer straight after startGame means later games, including a redeal,
			// use cardSource.
			engine.table.setDealer(engine.cardSource);
		}
	}
}
