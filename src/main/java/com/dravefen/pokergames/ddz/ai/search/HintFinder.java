/*
 * Picks the one move a hint proposes around the cards the person picked, trying three sources in
 * turn and stopping at the first that yields a move. findLead and findFollow share
 * smallestHolding, which keeps the move with the fewest cards that contains every picked card.
 */
package com.dravefen.pokergames.ddz.ai.search;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The move built around the cards the person slid over: the picked cards themselves when they
 * form one, else the smallest move of the hand that holds them all, else the biggest move made
 * of picked cards only.
 */
public final class HintFinder {
	private HintFinder() {
	}

	/** A lead around the picked cards, or null. */
	public static Move findLead(Poker[] picked, List<Poker> hand) {
		List<Poker> sel = new ArrayList<Poker>(Arrays.asList(picked));
		if (sel.isEmpty())
			return null;
		Move move = PlayValidator.parse(sel);
		if (move == null)
			move = smallestHolding(MoveLister.listMoves(hand), sel);
		if (move == null) {
			for (Move m : MoveLister.listMoves(sel)) {
				// Only a strictly longer move replaces the current one, so on a tie the move
				// listed first wins; picked 3 and 9 give two singles, and the 3 is kept.
				if (move == null || m.getCards().length > move.getCards().length)
					move = m;
			}
		}
		return move;
	}

	/** A follow of last around the picked cards, or null. */
	public static Move findFollow(Poker[] picked, List<Poker> hand, Move last) {
		List<Poker> sel = new ArrayList<Poker>(Arrays.asList(picked));
		if (sel.isEmpty())
			return null;
		Move move = PlayValidator.parseAgainst(sel, last);
		if (move == null)
			move = smallestHolding(FollowFinder.findFollows(hand, last), sel);
		if (move == null) {
			List<Move> own = FollowFinder.findFollows(sel, last);
			// Takes the first follow, and findFollows lists same-type covers before any bomb or
			// the rocket.
			move = own.isEmpty() ? null : own.get(0);
		}
		return move;
	}

	private static Move smallestHolding(List<Move> moves, List<Poker> sel) {
		Move best = null;
		for (Move m : moves) {
			// Only a strictly smaller move replaces the current best, so among moves of equal size
			// the earliest in the list is kept.
			if (Arrays.asList(m.getCards()).containsAll(sel)
					&& (best == null || m.getCards().length < best.getCards().length))
				best = m;
		}
		return best;
	}
}
