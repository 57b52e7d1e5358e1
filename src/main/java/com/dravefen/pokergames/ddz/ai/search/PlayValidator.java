/*
 * Works out which move a set of selected cards forms. Card types are tried in a fixed order, and
 * ComboEvaluator.collectMoves is asked for moves of the matching length that use every card. parse
 * reads the cards as a lead. parseAgainst reads them only as something that beats last, trying
 * last's own type before a bomb and the rocket. lengthOf turns a card count and a kicker size into
 * the run length that collectMoves needs.
 */
package com.dravefen.pokergames.ddz.ai.search;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.List;

/**
 * What a selection of cards forms, with its main group first.
 */
public final class PlayValidator {
	/** Tried in this order, so 333444555666 is a plane, not a plane with three kickers. */
	private static final CardType[] ORDER = { CardType.ROCKET, CardType.BOMB, CardType.SINGLE,
			CardType.DUAL, CardType.TRIPLE, CardType.TRIP_ONE, CardType.SING_STRAIGHT,
			CardType.DUAL_STRAIGHT, CardType.TRIP_STRAIGHT, CardType.BOMB_DUAL, CardType.TRIP_STRAIGHT_WING };

	private PlayValidator() {
	}

	/** The move the cards form as a lead, else null. */
	public static Move parse(List<Poker> cards) {
		for (CardType type : ORDER) {
			Move m = parseAs(cards, type, null);
			if (m != null)
				return m;
		}
		return null;
	}

	/** The move the cards form that beats last (read as last's type first), else null. */
	public static Move parseAgainst(List<Poker> cards, Move last) {
		CardType[] types = { last.getType(), CardType.BOMB, CardType.ROCKET };
		for (CardType type : types) {
			Move m = parseAs(cards, type, last);
			if (m != null)
				return m;
		}
		return null;
	}

	private static Move parseAs(List<Poker> cards, CardType type, Move last) {
		int n = cards.size();
		// Each kicker size 0, 1 and 2 is tried in turn, and lengthOf rules out the sizes a type
		// can't take, so a type is read with its smallest fitting kicker first.
		for (int kickerSize = 0; kickerSize <= 2; kickerSize++) {
			int length = lengthOf(type, n, kickerSize);
			if (length == 0)
				continue;
			for (Move m : ComboEvaluator.collectMoves(cards, type, length, kickerSize, 0, false)) {
				// The size check drops any move that leaves a selected card out. A non-null last
				// also has to be beaten, as ComboEvaluator.beats decides.
				if (m.getCards().length == n && (last == null || ComboEvaluator.beats(m, last)))
					return m;
			}
		}
		return null;
	}

	/** The length in ranks n cards of this type and kicker size have, or 0 if they can't. */
	private static int lengthOf(CardType type, int n, int kickerSize) {
		if (type == CardType.TRIP_ONE)
			return kickerSize > 0 && n == 3 + kickerSize ? 1 : 0;
		if (type == CardType.BOMB_DUAL)
			return kickerSize > 0 && n == 4 + 2 * kickerSize ? 1 : 0;
		// The cards must split into at least two units, each a triple plus kickerSize cards. For
		// example, 8 cards with kickerSize 1 give length 2, and 10 cards with kickerSize 2 also
		// give 2.
		if (type == CardType.TRIP_STRAIGHT_WING)
			return kickerSize > 0 && n % (3 + kickerSize) == 0 && n / (3 + kickerSize) >= 2 ? n / (3 + kickerSize) : 0;
		if (kickerSize > 0)
			return 0;
		if (type == CardType.SINGLE)
			return n == 1 ? 1 : 0;
		if (type == CardType.DUAL || type == CardType.ROCKET)
			return n == 2 ? 1 : 0;
		if (type == CardType.TRIPLE)
			return n == 3 ? 1 : 0;
		if (type == CardType.BOMB)
			return n == 4 ? 1 : 0;
		// unit is the number of cards each rank contributes. For example, 6 cards read as
		// DUAL_STRAIGHT give length 3, which counts only if it lies within Move.straightLimits for
		// that type.
		int unit = type == CardType.SING_STRAIGHT ? 1 : type == CardType.DUAL_STRAIGHT ? 2 : 3;
		int length = n / unit;
		return n % unit == 0 && length >= Move.straightLimits.get(type).getMin()
				&& length <= Move.straightLimits.get(type).getMax() ? length : 0;
	}
}
