/*
 * Builds card lists from rank-name strings for the AI tests, and seats three computer players
 * holding those hands at one table. deal turns each '|' part into a hand, of takes the first hand,
 * and seat feeds deal into a new DdzTable.
 */
package com.dravefen.pokergames.ddz.ai;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Test hands written as rank names ("3".."10", J, Q, K, A, 2, SJ, BJ), hands split by '|'. */
public final class Hands {
	/**
	 * A name's index is its rank value: "3" is 1, A is 12, 2 is 13 and BJ is 15.
	 */
	private static final List<String> NAMES = Arrays.asList("", "3", "4", "5", "6", "7", "8", "9", "10", "J",
			"Q", "K", "A", "2", "SJ", "BJ");

	/** Each card is the lowest suit of its rank not yet taken in this call. */
	public static List<List<Poker>> deal(String spec) {
		Set<Poker> used = new HashSet<Poker>();
		List<List<Poker>> hands = new ArrayList<List<Poker>>();
		for (String part : spec.split("\\|")) {
			List<Poker> hand = new ArrayList<Poker>();
			for (String name : part.trim().split("\\s+")) {
				for (Poker p : Poker.values()) {
					// used.add fails for a card already taken, so the search moves on to the next
					// suit. A name that is not in the list, or a fifth card of one rank, is
					// dropped silently.
					if (name.length() > 0 && p.getRankValue() == NAMES.indexOf(name) && used.add(p)) {
						hand.add(p);
						break;
					}
				}
			}
			hands.add(hand);
		}
		return hands;
	}

	public static List<Poker> of(String spec) {
		return deal(spec).get(0);
	}

	/** Three computer seats holding these hands on one table; seat 0 is the landlord. */
	public static DdzPlayer[] seat(String spec) {
		List<List<Poker>> hands = deal(spec);
		DdzPlayer[] players = new DdzPlayer[3];
		for (int i = 0; i < 3; i++) {
			players[i] = new DdzPlayer("p" + i, i, false);
			players[i].setLandlord(i == 0);
		}
		new DdzTable(players);
		for (int i = 0; i < 3; i++)
			players[i].setHand(new ArrayList<Poker>(hands.get(i)));
		return players;
	}
}
