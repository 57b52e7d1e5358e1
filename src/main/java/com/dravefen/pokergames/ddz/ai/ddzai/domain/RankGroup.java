/*
 * Holds a mutable group of cards for one rank; the rank is null until setRank, and the list keeps
 * insertion order.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * All cards of one rank in a hand.
 */
public final class RankGroup {
	private PokerRank rank;
	private final List<Poker> pokers = new ArrayList<Poker>();

	public PokerRank getRank() {
		return rank;
	}

	public void setRank(PokerRank rank) {
		this.rank = rank;
	}

	public void addPoker(Poker poker) {
		pokers.add(poker);
	}

	public void removePoker(Poker poker) {
		// Removes one matching card if present; an absent card leaves the group unchanged.
		pokers.remove(poker);
	}

	/** The group's own list, so removals show in it. */
	public List<Poker> getPokers() {
		return pokers;
	}

	/** Same rank with its own list. */
	public RankGroup copy() {
		RankGroup group = new RankGroup();
		group.rank = rank;
		group.pokers.addAll(pokers);
		return group;
	}
}
