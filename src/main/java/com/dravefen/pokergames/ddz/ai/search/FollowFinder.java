/*
 * Lists every answer a hand has to the last move. ComboEvaluator.findCovers supplies the same-type
 * moves, and bombs and the rocket are appended after them unless last is already of that kind or
 * above.
 */
package com.dravefen.pokergames.ddz.ai.search;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.List;

/**
 * The answers to a move, in the order the hint button shows them.
 */
public final class FollowFinder {
	private FollowFinder() {
	}

	/** Same-type moves that beat last (ascending), then the bombs, then the rocket; empty if none. */
	public static List<Move> findFollows(List<Poker> hand, Move last) {
		List<Move> follows = ComboEvaluator.findCovers(hand, last, false);
		// After a bomb or a rocket only findCovers' moves are listed. addAll changes that list in
		// place, so findCovers must return a list that can be modified.
		if (last.getType() != CardType.BOMB && last.getType() != CardType.ROCKET)
			follows.addAll(ComboEvaluator.collectMoves(hand, CardType.BOMB, 1, 0, 0, false));
		if (last.getType() != CardType.ROCKET)
			follows.addAll(ComboEvaluator.collectMoves(hand, CardType.ROCKET, 1, 0, 0, false));
		return follows;
	}
}
