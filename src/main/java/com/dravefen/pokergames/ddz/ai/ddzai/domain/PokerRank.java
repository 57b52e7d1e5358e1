/*
 * Maps each rank to the strength value that comparisons, straights and ComboEvaluator's rank
 * buckets use.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.Comparator;

/**
 * The fifteen ranks in playing strength order, after NONE (value 0, no card). Values 1 (THREE) to
 * 12 (ACE) are consecutive, so straights step by one.
 */
public enum PokerRank {
	NONE(0), THREE(1), FOUR(2), FIVE(3), SIX(4), SEVEN(5), EIGHT(6), NINE(7), TEN(8), JACK(9),
	QUEEN(10), KING(11), ACE(12), TWO(13), SMALL_JOKER(14), BIG_JOKER(15);

	public static final Comparator<PokerRank> valueOrder = new Comparator<PokerRank>() {
		@Override
		public int compare(PokerRank r1, PokerRank r2) {
			return r1.value - r2.value;
		}
	};

	private final int value;

	private PokerRank(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** Only THREE to ACE can be part of a straight. */
	public boolean canFormStraight() {
		return value >= THREE.value && value <= ACE.value;
	}

	/** The rank of this value, or null for a value no rank has. */
	public static PokerRank fromValue(int value) {
		PokerRank[] all = values();
		// Indexing values() works because each rank's value equals its ordinal: fromValue(13) is
		// TWO, while fromValue(16) and fromValue(-1) are null. The declaration order must keep
		// matching the values.
		return value >= 0 && value < all.length ? all[value] : null;
	}
}
