/*
 * Deals a new list of every Poker constant, shuffled twice, the second time with a fresh Random;
 * the caller may change it.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ShuffledDeck implements DeckSource
{
	@Override
	public List<Poker> deal() {
		final ArrayList<Poker> pokers = new ArrayList<Poker>(Arrays.asList(Poker.values()));
		Collections.shuffle(pokers);
		Collections.shuffle(pokers, new Random());
		return pokers;
	}
}
