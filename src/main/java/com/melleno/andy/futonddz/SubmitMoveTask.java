/*
 * A work-thread runnable that carries one user move from the UI into the table's onPlay or
 * onFollow.
 */
package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

/**
 * Hands the user's move to the table on the work thread: a lead when nothing is on the table, else
 * a follow; a null move is a pass.
 */
final class SubmitMoveTask implements Runnable {
	private final GameEngine engine;
	private final Move move;

	SubmitMoveTask(GameEngine engine, Move move) {
		this.engine = engine;
		this.move = move;
	}

	@Override
	public void run() {
		// A null move always goes to onFollow, even when the table is empty. A non-null move leads
		// only when getLastMove is null, otherwise it follows.
		if (move != null && engine.table.getLastMove() == null) {
			engine.table.onPlay(engine.selfPlayer, move);
		} else {
			engine.table.onFollow(engine.selfPlayer, move);
		}
	}
}
