/*
 * Bridges the hand view's SlideCallback events to the engine. Both events end by re-judging the
 * Play button against whatever selection the hand now holds.
 */
package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.melleno.andy.futonddz.view.SlideCallback;

/**
 * The user's touches on the hand: a tap changes the selection, a slide selects the move found
 * among the cards slid over; either way the Play button follows the selection.
 */
final class CardPanelListener implements SlideCallback.Listener {
	private final GameEngine engine;

	CardPanelListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onSelectionChanged() {
		GameEngine.updatePlayButton(engine);
	}

	@Override
	public void onSlide(Poker[] cards) {
		// selectMove runs first so that updatePlayButton judges the selection the slide just
		// produced, not the one before it.
		engine.selectMove(cards);
		GameEngine.updatePlayButton(engine);
	}
}
