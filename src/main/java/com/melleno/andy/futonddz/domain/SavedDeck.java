/*
 * Parses the file once, in the constructor, and then deals from the stored decks in turn, each
 * time as a fresh list.
 */
package com.melleno.andy.futonddz.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DeckSource;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.ShuffledDeck;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.DeckParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Deals the decks saved in card.dat in turn, starting over after the last; shuffles when the file
 * holds none.
 */
public class SavedDeck implements DeckSource {

    protected final List<List<Poker>> decks;

    private int next;

    public SavedDeck(String path) {
        decks = DeckParser.parse(path);
    }

    @Override
    public List<Poker> deal() {
        if (decks == null || decks.isEmpty()) {
            return new ShuffledDeck().deal();
        }
        // Each deal returns a copy, so changes to it never reach the stored deck; with three
        // decks, successive calls deal 0, 1, 2, then 0 again.
        return new ArrayList<Poker>(decks.get(next++ % decks.size()));
    }

}
