/*
 * Touch handler for the tray below the hand, working only through the engine's card panel and play
 * buttons.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * The tray under the hand: puts the selected cards back into the hand.
 */
final class HandTrayAction implements WidgetTouchListener {
	private final GameEngine engine;

	HandTrayAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		engine.cardPanel.clearSelection();
		// The Play button is only re-judged while the play group is visible, which onTurn arranges
		// on the user's turn alone.
		if (engine.playButtonGroup.getAlpha() != 0) {
			GameEngine.updatePlayButton(engine);
		}
	}
}
