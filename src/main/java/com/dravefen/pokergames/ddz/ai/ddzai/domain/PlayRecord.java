/*
 * Holds a player and a move, both fixed at construction.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * One turn of a game: who acted and what, where a null move is a pass.
 */
public final class PlayRecord {
	private final DdzPlayer player;
	private final Move move;

	public PlayRecord(DdzPlayer player, Move move) {
		this.player = player;
		this.move = move;
	}
}
