/*
 * Lists every card once, in the order that rank value and suit give together; each card knows only
 * its PokerRank. Because the declaration is already sorted by rank, ordinal order and
 * RANK_COMPARATOR agree. For the 52 suited cards, ordinal / 4 + 1 equals the rank value: SPADES_2
 * has ordinal 51, and 51 / 4 + 1 = 13, the value of TWO.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.Comparator;

/**
 * The 54 cards, in ascending rank order: the four suits of each rank from 3 up to 2, then the
 * jokers. The ordinal is the card's number in card.dat and in DdzTable's deal log.
 */
public enum Poker {
	CLUBS_3(PokerRank.THREE), DIAMONDS_3(PokerRank.THREE), HEARTS_3(PokerRank.THREE), SPADES_3(PokerRank.THREE),
	CLUBS_4(PokerRank.FOUR), DIAMONDS_4(PokerRank.FOUR), HEARTS_4(PokerRank.FOUR), SPADES_4(PokerRank.FOUR),
	CLUBS_5(PokerRank.FIVE), DIAMONDS_5(PokerRank.FIVE), HEARTS_5(PokerRank.FIVE), SPADES_5(PokerRank.FIVE),
	CLUBS_6(PokerRank.SIX), DIAMONDS_6(PokerRank.SIX), HEARTS_6(PokerRank.SIX), SPADES_6(PokerRank.SIX),
	CLUBS_7(PokerRank.SEVEN), DIAMONDS_7(PokerRank.SEVEN), HEARTS_7(PokerRank.SEVEN), SPADES_7(PokerRank.SEVEN),
	CLUBS_8(PokerRank.EIGHT), DIAMONDS_8(PokerRank.EIGHT), HEARTS_8(PokerRank.EIGHT), SPADES_8(PokerRank.EIGHT),
	CLUBS_9(PokerRank.NINE), DIAMONDS_9(PokerRank.NINE), HEARTS_9(PokerRank.NINE), SPADES_9(PokerRank.NINE),
	CLUBS_10(PokerRank.TEN), DIAMONDS_10(PokerRank.TEN), HEARTS_10(PokerRank.TEN), SPADES_10(PokerRank.TEN),
	CLUBS_J(PokerRank.JACK), DIAMONDS_J(PokerRank.JACK), HEARTS_J(PokerRank.JACK), SPADES_J(PokerRank.JACK),
	CLUBS_Q(PokerRank.QUEEN), DIAMONDS_Q(PokerRank.QUEEN), HEARTS_Q(PokerRank.QUEEN), SPADES_Q(PokerRank.QUEEN),
	CLUBS_K(PokerRank.KING), DIAMONDS_K(PokerRank.KING), HEARTS_K(PokerRank.KING), SPADES_K(PokerRank.KING),
	CLUBS_A(PokerRank.ACE), DIAMONDS_A(PokerRank.ACE), HEARTS_A(PokerRank.ACE), SPADES_A(PokerRank.ACE),
	CLUBS_2(PokerRank.TWO), DIAMONDS_2(PokerRank.TWO), HEARTS_2(PokerRank.TWO), SPADES_2(PokerRank.TWO),
	SMALL_JOKER(PokerRank.SMALL_JOKER), BIG_JOKER(PokerRank.BIG_JOKER);

	/** Ascending by rank value, then by ordinal; a sorted hand ends with the jokers. */
	public static final Comparator<Poker> RANK_COMPARATOR = new Comparator<Poker>() {
		@Override
		public int compare(Poker p1, Poker p2) {
			// The subtraction cannot overflow: rank values lie in 0..15 and ordinals in 0..53.
			int d = p1.getRankValue() - p2.getRankValue();
			// Ties on rank fall back to ordinal, so two different cards never compare equal and
			// the suits sort clubs, diamonds, hearts, spades within a rank.
			return d != 0 ? d : p1.ordinal() - p2.ordinal();
		}
	};

	private final PokerRank rank;

	private Poker(PokerRank rank) {
		this.rank = rank;
	}

	public PokerRank getRank() {
		return rank;
	}

	public int getRankValue() {
		return rank.getValue();
	}
}
