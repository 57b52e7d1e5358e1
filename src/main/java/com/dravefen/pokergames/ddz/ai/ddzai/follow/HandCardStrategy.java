/*
 * Base for the follow strategies: each holds the deciding player and the table. Subclasses record
 * lastPlayer and lastCard in canFollow before getSelectedCard and the search helpers read them.
 * The static helpers inspect hands through ComboFinder: anyPlayerHasRocket and collectTriples look
 * at the opponents passed in, and collectBombs gathers the player's own BOMB moves plus a rocket.
 * findHigherSameType and findHigherMidRange compare the player's plan against lastCard, so
 * lastCard must be set first.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboFinder;

import java.util.ArrayList;
import java.util.List;

public abstract class HandCardStrategy {
    protected DdzPlayer lastPlayer;
    protected Move lastCard;
    protected DdzPlayer player;
    protected DdzTable game;

    public HandCardStrategy(DdzPlayer singleUser, DdzTable game) {
        this.player = singleUser;
        this.game = game;
    }

    /**
     * Stops at the first opponent whose hand yields a rocket from findRocket; an empty list gives
     * false.
     */
    protected static boolean anyPlayerHasRocket(List<DdzPlayer> opponents) {
        boolean found = false;
        for (int i = 0; i < opponents.size(); i++) {
            Move rocket = ComboFinder.findRocket(opponents.get(i).getHand(), true);
            if (rocket != null) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Appends to the caller's list rather than replacing it. It adds what collectBombs returns for
     * PokerRank.THREE on each opponent's grouped hand, and checkCoverage clears the list before
     * calling.
     */
    protected static void collectTriples(List<DdzPlayer> opponents, List<Move> triples) {
        for (int i = 0; i < opponents.size(); i++) {
            DdzPlayer opponent = opponents.get(i);
            List<Move> ftr = ComboFinder.collectBombs(opponent.getGroupedHand(), PokerRank.THREE);
            if (ftr != null && !ftr.isEmpty()) {
                triples.addAll(ftr);
            }
        }
    }

    /**
     * Returns null, not an empty list, when the plan has no BOMB move and the hand has no rocket.
     * Otherwise it returns the plan's bombs in plan order, with the rocket, if found, appended
     * last.
     */
    protected static List<Move> collectBombs(DdzPlayer singleUser) {
        Move rocket = ComboFinder.findRocket(singleUser.getHand(), true);
        List<Move> bombs = new ArrayList<>();
        int s = singleUser.getMoves().size();
        for (int i = 0; i < s; i++) {
            Move chosen = singleUser.getMoves().get(i);
            if (chosen.getType() == CardType.BOMB) {
                bombs.add(chosen);
            }
        }
        if (rocket == null && bombs.isEmpty()) {
            bombs = null;
        } else if (rocket != null) {
            bombs.add(rocket);
        }
        return bombs;
    }

    public abstract String getName();

    public abstract boolean canFollow(DdzPlayer lastPlayer, Move lastCard);

    public abstract boolean canContinue();

    public abstract Move getSelectedCard();

    /**
     * Returns the first planned move with lastCard's type and card count and a higher main rank,
     * or null. Plan order decides which move is returned, not the smallest rank.
     */
    protected final Move findHigherSameType() {
        Move higher = null;
        for (Move chosen : player.getMoves()) {
            if (chosen.getType() == this.lastCard.getType() && chosen.getCards().length == this.lastCard.getCards().length && chosen.getMainRank() > lastCard.getMainRank()) {
                higher = chosen;
                break;
            }
        }
        return higher;
    }

    /**
     * Match rules are the same as in findHigherSameType, with the extra rank window. The first
     * match in plan order wins, so a king-level move is taken ahead of a queen-level one whenever
     * it comes first.
     */
    protected final Move findHigherMidRange() {
        Move higher = null;
        for (Move chosen : player.getMoves()) {
            if (chosen.getType() == this.lastCard.getType() && chosen.getCards().length == this.lastCard.getCards().length) {
                // 如果这组牌比上组牌大
                // 且主牌在Q到2之间（不含2）时才选
                if (chosen.getMainRank() > lastCard.getMainRank()
                        && chosen.getMainRank() < PokerRank.TWO.getValue()
                        && chosen.getMainRank() >= PokerRank.QUEEN.getValue()) {
                    higher = chosen;
                    break;
                }
            }
        }
        return higher;
    }
}
