/*
 * A work-thread runnable holding the engine and the move for the one remaining card. It picks
 * onPlay or onFollow by whether the table holds a last move, the same test SubmitMoveTask makes.
 */
package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

/**
 * Plays the user's last card: a lead when nothing is on the table, else a follow.
 */
final class PlayLastCardTask implements Runnable {
	private final GameEngine engine;
	private final Move move;

	PlayLastCardTask(GameEngine engine, Move move) {
		this.engine = engine;
		this.move = move;
	}

	@Override
	public void run() {
		if (engine.table.getLastMove() == null) {
			engine.table.onPlay(engine.selfPlayer, move);
		} else {
			engine.table.onFollow(engine.selfPlayer, move);
		}
	}
}
