/*
 * A completion hook that holds the engine and calls its refreshMenuBar when the slide animator
 * reports that it is done.
 */
package com.melleno.andy.futonddz;

import com.melleno.andy.futonddz.anim.SlideDoneCallback;

/**
 * Once the remaining-card slots have slid up at game over, the menu bar comes back for the next
 * game.
 */
final class CardSlotsCallback implements SlideDoneCallback {
	private final GameEngine engine;

	CardSlotsCallback(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onDone() {
		engine.refreshMenuBar();
	}
}
