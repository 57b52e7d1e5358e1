/*
 * Extends SavedDeck with one change for the shuffled case: those cards are reordered before they
 * are returned. Decks from the file pass through unchanged.
 */
package com.melleno.andy.futonddz.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;

import java.util.ArrayList;
import java.util.List;

/**
 * A good start: the card.dat decks in turn, else a shuffled deck whose first hand (seat 0, the
 * user's) holds both jokers and all four twos.
 */
public class ScriptedDeck extends SavedDeck {

    public ScriptedDeck(String path) {
        super(path);
    }

    @Override
    public List<Poker> deal() {
        List<Poker> cards = super.deal();
        if (decks != null && !decks.isEmpty()) {
            return cards;
        }
        // Every card ranked at or above TWO moves to the front in shuffled order, and the other
        // cards keep their order behind them.
        List<Poker> best = new ArrayList<Poker>();
        for (Poker poker : cards) {
            if (poker.getRankValue() >= PokerRank.TWO.getValue()) {
                best.add(poker);
            }
        }
        cards.removeAll(best);
        cards.addAll(0, best);
        return cards;
    }

}
