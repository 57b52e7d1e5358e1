package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.List;

/**
 * Supplies the cards for one deal.
 */
public interface DeckSource {

	/**
	 * 
	 * @return all cards of the deck, in dealing order
	 */
	public List<Poker> deal();
}
