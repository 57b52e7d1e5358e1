/*
 * Builds the full list of leads a hand can make, for the hint button to step through. Singles,
 * pairs, triples and triples with kickers come straight from ComboEvaluator.collectMoves. For each
 * run type and each start rank from THREE to ACE, only the longest run that begins exactly at that
 * rank is kept. Bombs and the rocket are appended last.
 */
package com.dravefen.pokergames.ddz.ai.search;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.ArrayList;
import java.util.List;

/**
 * The leads a hand holds, in the order the hint button shows them.
 */
public final class MoveLister {
	/**
	 * The plane with kickers has no straightLimits entry of its own here; it takes TRIP_STRAIGHT's
	 * minimum, which is why it is mapped to its base type below.
	 */
	private static final CardType[] RUNS = { CardType.SING_STRAIGHT, CardType.DUAL_STRAIGHT,
			CardType.TRIP_STRAIGHT, CardType.TRIP_STRAIGHT_WING };

	private MoveLister() {
	}

	/**
	 * Singles, pairs, triples, triples with a single and with a pair, each ascending; then the
	 * longest straight, pair straight, plane and plane with kickers from each start rank; then
	 * bombs and the rocket.
	 */
	public static List<Move> listMoves(List<Poker> hand) {
		List<Move> moves = new ArrayList<Move>();
		moves.addAll(ComboEvaluator.collectMoves(hand, CardType.SINGLE, 1, 0, 0, false));
		moves.addAll(ComboEvaluator.collectMoves(hand, CardType.DUAL, 1, 0, 0, false));
		moves.addAll(ComboEvaluator.collectMoves(hand, CardType.TRIPLE, 1, 0, 0, false));
		moves.addAll(ComboEvaluator.collectMoves(hand, CardType.TRIP_ONE, 1, 1, 0, false));
		moves.addAll(ComboEvaluator.collectMoves(hand, CardType.TRIP_ONE, 1, 2, 0, false));
		for (CardType type : RUNS) {
			CardType base = type == CardType.TRIP_STRAIGHT_WING ? CardType.TRIP_STRAIGHT : type;
			int min = Move.straightLimits.get(base).getMin();
			for (int start = PokerRank.THREE.getValue(); start <= PokerRank.ACE.getValue(); start++) {
				// Plain runs go through this loop once, with kickerSize 0. The plane with kickers
				// goes through it with 1 and with 2, for single and for pair kickers, the same
				// sizes TRIP_ONE uses above.
				for (int kickerSize = type == base ? 0 : 1; kickerSize <= (type == base ? 0 : 2); kickerSize++) {
					// length starts at the most ranks that fit from start through ACE and drops by
					// one each time down to the type's minimum. The break stops it at the first
					// run found, so that run is the longest.
					for (int length = PokerRank.ACE.getValue() - start + 1; length >= min; length--) {
						List<Move> run = ComboEvaluator.collectMoves(hand, type, length, kickerSize, start - 1, true);
						// A first result whose main rank is not start is not taken, and the next
						// shorter length is tried.
						if (!run.isEmpty() && run.get(0).getMainRank() == start) {
							moves.add(run.get(0));
							break;
						}
					}
				}
			}
		}
		moves.addAll(ComboEvaluator.collectMoves(hand, CardType.BOMB, 1, 0, 0, false));
		moves.addAll(ComboEvaluator.collectMoves(hand, CardType.ROCKET, 1, 0, 0, false));
		return moves;
	}
}
