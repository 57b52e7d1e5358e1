/*
 * A play of one card type with its cards and a weight set from outside. Equality compares type and
 * the card sequence but not weight. straightLength and straightLimits describe straights, and two
 * comparators order moves either through ComboEvaluator or by first card.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public final class Move {
    private CardType type;
    private Poker[] cards;
    /**
     * 0 unless set; shown by toString and ignored by equals.
     */
    private int weight = 0;
   
    public Move() {
        super();
    }
    
    public final CardType getType() {
        return type;
    }


    public final void setWeight(int weight) {
    	this.weight = weight;
    }

    public final void setType(CardType type) {
        this.type = type;
    }

    public final void setCards(Poker[] cards) {
        this.cards = cards;
    }

    public final Poker[] getCards() {
        return this.cards;
    }

    /** Number of ranks in a straight move. */
    public static int straightLength(Move move) {
        // Counts ranks from the card count: a dual straight of 6 cards spans 3 ranks, a trip
        // straight of 9 spans 3. Any other type throws.
        if (move.type == CardType.SING_STRAIGHT) {
            return move.cards.length;
        } else if (move.type == CardType.DUAL_STRAIGHT) {
            return move.cards.length / 2;
        } else if (move.type == CardType.TRIP_STRAIGHT) {
            return move.cards.length / 3;
        } else {
            throw new IllegalArgumentException();        	
        }
    }

    /**
     * Bounds for the three straight types, the only keys set here; other types have no entry.
     */
    public static final HashMap<CardType, IntRange> straightLimits
        = new HashMap<CardType, IntRange>();
    
    static {
        straightLimits.put(CardType.SING_STRAIGHT, new IntRange(5, 12));
        straightLimits.put(CardType.DUAL_STRAIGHT, new IntRange(3, 10));
        straightLimits.put(CardType.TRIP_STRAIGHT, new IntRange(2, 7));
    }
    
    public int getWeight() {
        return this.weight;
    }
    
    public Object clone() {
        // Does not call super.clone, so no Cloneable is needed.
        return copy();
    }
    
    public int getMainRank() {
        // Reads the first card, so it relies on the main rank being placed first and fails on an
        // empty array.
        return this.cards[0].getRankValue();
    }
    
    public PokerRank getMainPokerRank() {
        return this.cards[0].getRank();
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean r = false;
        if (this == obj) {
            r = true;
        } else if (obj instanceof Move) {
        	
            final Move move = (Move) obj;
            if (move.type == this.type) {
                if (move.cards == null && this.cards == null) {
                    r = true;
                } else if (move.cards != null && this.cards != null && move.cards.length == this.cards.length) {
                    // Cards are compared by identity and in order, so the same cards in another
                    // order make a different move.
                    for (int i = 0; i < move.cards.length; i++) {
                        if (move.cards[i] == cards[i])
                            continue;
                        r = false;
                        return r;
                    }
                    r = true;
                }
            }
        }
        
        return r;
    }
    
    public Move copy() {
        final Move move = new Move();
        move.type = this.type;
        // The copy shares the same cards array, so replacing an element in one shows in the other.
        move.cards = this.cards;
        move.weight = this.weight;
        return move;
    }
    
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(this.type.getLabel());
        b.append(' ');
        b.append(Arrays.toString(this.cards));
        b.append(" ");
        b.append(this.weight);
        return b.toString();
    }

    public static final Comparator<Move> rankOrder = new java.util.Comparator<Move>() {
		@Override
		public int compare(Move m1, Move m2) {
			return ComboEvaluator.compareMoves(m1, m2);
		}
	};
	
    /** orders by the value of the first card */
	public static final Comparator<Move> firstCardOrder = new java.util.Comparator<Move>() {
		@Override
		public int compare(Move m1, Move m2) {
			// Ascending by first card value: values 3 and 10 give a negative result, so the move
			// starting with 3 sorts first.
			return m1.getCards()[0].getRankValue() - m2.getCards()[0].getRankValue();
		}
	};
}
