/*
 * A work-thread runnable that calls the table's onFollow for the user with a null move, which the
 * table takes as a pass.
 */
package com.melleno.andy.futonddz;

/**
 * Passes for the user when the last card can't follow.
 */
final class PassTask implements Runnable {
	private final GameEngine engine;

	PassTask(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.table.onFollow(engine.selfPlayer, null);
	}
}
