/*
 * Deals the preset decks read by DeckParser, one per call in file order, and once they run out
 * uses a shuffled deck rearranged so that all cards of up to three random ranks sit together. Each
 * preset must be a full deck in dealing order, since DdzTable splits it into three hands of 17 and
 * a bottom of 3.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.planner.DeckParser;

import java.util.ArrayList;
import java.util.List;

public final class PresetDeck extends ShuffledDeck
{
	private List<List<Poker>> presetHands = null;

	/**
	 * Next preset to deal; it only grows, so each preset is dealt once.
	 */
	private int presetIndex = 0;

	public PresetDeck(String path) {
		super();
		presetHands = DeckParser.parse(path);
	}
	
	/** random rank value from 1 to 13, or the big joker's value */
	private static int randomRank() {
		// 1 + random * 14 yields 1 to 14; 14 is replaced by the big joker's value, so each of the
		// 14 choices has one chance in 14.
		int v = (int)(1 + Math.random() * 14);
		if (v == 14)
			v = PokerRank.BIG_JOKER.getValue();
		return v;
	}
	
	private static int randomPercent() {
		// Yields 1 to 100, so a test of > 20 holds about four times in five.
		return (int)(1 + (Math.random() * 100));
	}

	@Override
	public final List<Poker> deal() {
		if (presetHands == null || presetHands.isEmpty() || presetHands.size() <= presetIndex) {
			// no preset deal left: shuffle, then move all cards of up to three
			// distinct random ranks to fixed positions in the deck
			boolean moveFirst = randomPercent() > 20;
			boolean moveSecond = randomPercent() > 20;
			boolean moveThird = randomPercent() > 20;
			
			List<Poker> cards = super.deal();
		    
			int length = 3;
		    int[] targetRank = new int[length];
		    targetRank[0] = randomRank();
		    // Redrawn until the three ranks differ.
		    do {
		    	targetRank[1] = randomRank();
		    } while (targetRank[1] == targetRank[0]); 
		    
		    do {
		    	targetRank[2] = randomRank();
		    } while (targetRank[2] == targetRank[1] || targetRank[2] == targetRank[0]);

		    List<List<Poker>> selecteds = new ArrayList<List<Poker>>();
		    for (int i = 0; i < length; i++) {
		    	PokerRank rank = PokerRank.fromValue(targetRank[i]);
		    	ArrayList<Poker> selected = new ArrayList<Poker>();
		    	for (Poker poker : cards) {
		    		// Choosing the big joker gathers both jokers, so that group has two cards.
		    		if (poker.getRankValue() == rank.getValue() || (rank == PokerRank.BIG_JOKER && poker.getRankValue() == PokerRank.SMALL_JOKER.getValue())) {
				    	selected.add(poker);
				    }
		    	}
		    	selecteds.add(selected);
		    }
		    
		    // Positions 0, 25 and 45 fall in the first, second and third 17-card hands of
		    // DdzTable's split. Each group is taken out and reinserted, and a later move can shift
		    // an earlier group.
		    if (moveFirst) {
		    	List<Poker> group = selecteds.get(0);
		    	cards.removeAll(group);
		    	cards.addAll(0, group);
		    }
		    if (moveSecond) {
		    	List<Poker> group = selecteds.get(1);
		    	cards.removeAll(group);
		    	cards.addAll(25, group);
		    }
		    if (moveThird) {
		    	List<Poker> group = selecteds.get(2);
		    	cards.removeAll(group);
		    	cards.addAll(45, group);
		    }
		    
		    return cards;
		} else {
		    // Returns the preset list itself and advances the index.
		    return presetHands.get(presetIndex++);
		}
	}
}
