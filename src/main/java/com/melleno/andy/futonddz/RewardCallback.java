/*
 * An animation DoneCallback that holds the engine and calls its redraw when the reward animation
 * reports that it is done.
 */
package com.melleno.andy.futonddz;

import com.melleno.andy.futonddz.anim.DoneCallback;

/**
 * Redraws the table once the reward icons have finished.
 */
final class RewardCallback implements DoneCallback {
	private final GameEngine engine;

	RewardCallback(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onDone() {
		engine.redraw();
	}
}
