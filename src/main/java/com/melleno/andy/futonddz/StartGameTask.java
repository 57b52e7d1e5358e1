/*
 * A work-thread runnable that calls table.startGame. EngineTableListener posts it to restart
 * bidding after a redeal.
 */
package com.melleno.andy.futonddz;

/**
 * Starts the dealt game on the work thread: bidding, then play.
 */
final class StartGameTask implements Runnable {
	private final GameEngine engine;

	StartGameTask(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.table.startGame();
	}
}
