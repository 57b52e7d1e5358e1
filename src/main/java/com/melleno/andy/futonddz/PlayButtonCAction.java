/*
 * Touch handler for the Play button. It turns the hand's selected cards into a Move through the
 * engine and sends it only when that works.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.List;

/**
 * Play: sends the selected cards when they form a move that may be played now.
 */
final class PlayButtonCAction implements WidgetTouchListener {
	private final GameEngine engine;

	PlayButtonCAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		List<Poker> cards = engine.cardPanel.getSelectedCards();
		Move move = engine.parseMove(cards);
		// parseMove returns null when the cards don't make a playable move. In that case nothing
		// is sent and the selection stays for the user to change.
		if (move != null) {
			GameEngine.postMove(engine, move, cards);
		}
	}
}
