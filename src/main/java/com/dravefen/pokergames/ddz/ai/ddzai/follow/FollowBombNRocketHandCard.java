/*
 * Decides whether to follow by bombing, using the player's planned BOMB moves plus a rocket from
 * the hand when one is found. canFollow tries three tests in turn: checkCoverage with a plan check
 * on the non-bomb moves, bombs that make up the whole hand, and bombs whose leftover cards give a
 * non-null PlayValidator.parse result. A passing test leaves the bombs in chosenCards.
 * getSelectedCard reads chosenCards together with the lastCard stored by canFollow. tripleCards is
 * filled by checkCoverage and read again by tryFollowWithRemainder.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.log.DebugLog;
import com.dravefen.pokergames.ddz.ai.search.PlayValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FollowBombNRocketHandCard extends HandCardStrategy {
    /**
     * Bombs picked for this decision. checkCoverage, followsWholeHand and tryFollowWithRemainder
     * write it, and getSelectedCard reads it.
     */
    protected List<Move> chosenCards;
    /**
     * Opponents' sets found by collectTriples inside checkCoverage. tryFollowWithRemainder reads
     * whatever the latest checkCoverage call left here.
     */
    protected List<Move> tripleCards;

    public FollowBombNRocketHandCard(DdzPlayer singleUser, DdzTable game) {
        super(singleUser, game);
        this.chosenCards = new ArrayList<>();
        this.tripleCards = new ArrayList<>();
    }

    /**
     * Accepts only when the plan has at most one move besides the bombs and no entry of
     * tripleCards outranks any bomb. The hand minus every bomb card must also parse as a combo.
     * For example, 2 bombs with a 4-move plan gives 4 > 3, so the method returns false at once.
     */
    private boolean tryFollowWithRemainder(List<Move> bombs) {
        if (player.getMoves().size() > bombs.size() + 1) {
            return false;
        }
        List<Poker> remainHand = new ArrayList<>(player.getHand());
        for (Move bomb : bombs) {
            for (Move triple : tripleCards) {
                if (triple.getMainRank() > bomb.getMainRank()) {
                    return false;
                }
            }
            // The removal works on a new ArrayList copied from the hand list, so the player's own
            // hand list is left as it was.
            remainHand.removeAll(Arrays.asList(bomb.getCards()));
        }
        if (PlayValidator.parse(remainHand) != null) {
            chosenCards.clear();
            chosenCards.addAll(bombs);
            return true;
        }
        return false;
    }

    /**
     * Adds up the card counts of all bombs and takes them as the whole follow when the total
     * equals the hand size. For example, bombs of 4 and 2 cards against a 6-card hand give 6 == 6,
     * so the result is true.
     */
    private boolean followsWholeHand(List<Move> bombs) {
        int cardCount = 0;
        for (int i = 0; i < bombs.size(); i++) {
            cardCount += bombs.get(i).getCards().length;
        }
        if (cardCount == player.getHand().size()) {
            chosenCards.clear();
            chosenCards.addAll(bombs);
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "FollowBombNRocketHandCard";
    }

    @Override
    public boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastCard = lastCard;
        this.lastPlayer = lastPlayer;
        // Emptied so that this decision starts with no bombs carried over from an earlier call.
        this.chosenCards.clear();

        List<Move> bombs = collectBombs(player);
        if (bombs == null || bombs.isEmpty()) {
            return false;
        }

        boolean allFollow = false;
        // checkCoverage is given a copy because it removes matched bombs from its list, and the
        // later tests still need the full bombs list.
        if (checkCoverage(new ArrayList<>(bombs)))
        {
            List<Move> remainCombos = new ArrayList<>();
            int moveCount = player.getMoves().size();
            for (int i = 0; i < moveCount; i++) {
                Move chosen = player.getMoves().get(i);
                // At this point chosenCards holds the bombs that checkCoverage added, so
                // remainCombos is the plan without them.
                if (!chosenCards.contains(chosen)) {
                    remainCombos.add(chosen);
                }
            }
            if (PlayAllMaxHandCard.hasAtMostOneEmpty(remainCombos)) {
                // The sort puts chosenCards in Move.firstCardOrder, and getSelectedCard's first
                // pick depends on that order.
                Collections.sort(chosenCards, Move.firstCardOrder);
                allFollow = true;
            }
        }

        if (allFollow) {
            return true;
        } else if (followsWholeHand(bombs)) {
            return true;
        } else {
            // 出炸弹后剩余的牌仍能组成牌型时才跟
            return tryFollowWithRemainder(bombs);
        }
    }

    /**
     * Returns false at once if any opponent holds a rocket. Otherwise it matches opponent sets
     * only when there are fewer of them than bombs. Each set needs its own bomb whose first card
     * ranks above the set's main rank, and every match removes that bomb. chosenCards gets every
     * bomb before matching and keeps them whatever the result. Example: bombs with first-card
     * ranks 5 and 9 against one set of main rank 7; the 5 fails, the 9 matches, so the result is
     * true.
     */
    protected final boolean checkCoverage(List<Move> bombs) {
        this.tripleCards.clear();
        this.chosenCards.clear();
        List<DdzPlayer> opponents = this.game.getOpponents(player);
        if (anyPlayerHasRocket(opponents)) {
            return false;
        }
        collectTriples(opponents, this.tripleCards);
        // With no opponent sets the loop below does nothing and the result is true.
        if (tripleCards.isEmpty() || tripleCards.size() < bombs.size()) {
            boolean allCovered = true;
            this.chosenCards.addAll(bombs);
            for (int i = 0; i < this.tripleCards.size(); i++) {
                Move triple = this.tripleCards.get(i);
                boolean followed = false;
                for (int b = 0; b < bombs.size(); b++) {
                    // Matching is greedy in list order: the first bomb that outranks the set is
                    // used up, even if a later bomb would also do.
                    if (bombs.get(b).getCards()[0].getRankValue() > triple.getMainRank()) {
                        followed = true;
                        bombs.remove(b);
                        break;
                    }
                }
                if (!followed) {
                    allCovered = false;
                }
            }
            return allCovered;
        }
        return false;
    }

    @Override
    public boolean canContinue() {
        return true;
    }

    /**
     * Against a BOMB it returns the first chosen bomb whose main rank beats lastCard's. Against
     * any other type it returns the first chosen entry. It returns null when chosenCards is empty
     * or when no chosen bomb outranks the bomb played.
     */
    @Override
    public final Move getSelectedCard() {
        Move selected = null;
        if (!chosenCards.isEmpty()) {
            if (lastCard == null) {
                DebugLog.debug("fuck");
            }
            if (lastCard.getType() == CardType.BOMB) {
                for (Move chosen : chosenCards) {
                    if (chosen.getMainRank() > lastCard.getMainRank()) {
                        selected = chosen;
                        break;
                    }
                }
            } else {
                selected = chosenCards.get(0);
            }
        }
        return selected;
    }
}
