/*
 * Parses the file once and keeps only its last deck; every deal returns a copy of that one list.
 */
package com.melleno.andy.futonddz.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DeckSource;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.ShuffledDeck;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.DeckParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Deals the same deck every time: the last one in card.dat, or else the first one it shuffled.
 */
public class ReplayDeck implements DeckSource {

    private List<Poker> deck;

    public ReplayDeck(String path) {
        List<List<Poker>> decks = DeckParser.parse(path);
        if (decks != null && !decks.isEmpty()) {
            deck = decks.get(decks.size() - 1);
        }
    }

    @Override
    public List<Poker> deal() {
        // The first shuffled deck is stored, so every later deal from this instance repeats it.
        if (deck == null) {
            deck = new ShuffledDeck().deal();
        }
        return new ArrayList<Poker>(deck);
    }

}
