/*
 * Holds the general follow decision: canFollow always accepts and getSelectedCard does the
 * choosing. buildFollowOptions simulates each possible follow by removing it from a copy of the
 * hand and scoring the plan that is left. It then puts back the player's hand and cached plan.
 * pickBestFollow sorts those simulations with candidateComparator. getSelectedCard runs that
 * simulation for the landlord, to judge the landlord's chances, and for the player itself.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.MoveEvaluation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FollowCommonHandCard extends HandCardStrategy {
    public FollowCommonHandCard(DdzPlayer player, DdzTable game) {
        super(player, game);
    }

    /**
     * Returns null when ComboEvaluator.findFollowMoves finds nothing. For each follow, the hand is
     * reset from the saved list and the move is removed with removePlayed. player.getMoves() is
     * then read as the plan left. An empty plan scores 1.0, and any other plan gets
     * ComboEvaluator.scoreMoves.
     */
    public static List<MoveEvaluation> buildFollowOptions(DdzPlayer player, Move lastCard) {
        final List<Poker> hand = player.getHand();
        List<Move> moves = player.getMoves();
        List<MoveEvaluation> results = new ArrayList<>();

        List<Move> followMoves = ComboEvaluator.findFollowMoves(lastCard, player);
        if (followMoves == null || followMoves.isEmpty()) {
            return null;
        }

        int followCount = followMoves.size();
        for (int i = 0; i < followCount; i++) {
            Move followMove = followMoves.get(i);
            // Every iteration starts from a fresh copy of the saved hand, so one simulated removal
            // never carries into the next.
            player.setHand(new ArrayList<>(hand));
            player.removePlayed(followMove);
            MoveEvaluation me = new MoveEvaluation();
            me.fallbackMove = followMove;
            // setCards is called on the follow move itself, so anyone later holding that Move sees
            // the cards matched against the reduced hand.
            me.fallbackMove.setCards(ComboEvaluator.matchCards(me.fallbackMove, player));
            me.moves = player.getMoves();
            // 跟牌之后没有手牌了，肯定赢
            if (me.moves.isEmpty()) {
                me.score = 1.0;
            } else {
                me.score = ComboEvaluator.scoreMoves(me.moves);
            }
            results.add(me);
        }
        // Puts back the hand list and the plan saved before the loop, undoing the per-candidate
        // changes.
        player.setHand(hand);
        player.setCachedMoves(moves);
        return results;
    }

    /**
     * Null when there is no follow at all; otherwise the first entry after sorting with
     * candidateComparator.
     */
    public static MoveEvaluation pickBestFollow(DdzPlayer player, Move lastCard) {
        List<MoveEvaluation> candidates = buildFollowOptions(player, lastCard);
        if (candidates == null) {
            return null;
        }
        Collections.sort(candidates, candidateComparator);
        return candidates.get(0);
    }


    /**
     * When weights differ and only one is a positive-weight follow whose remaining plan passes
     * hasAtMostOneEmpty, that one ranks first. Otherwise higher score ranks first. On equal scores, more remaining moves ranks
     * first: 5 moves beat 3. If those counts are also equal, the lower main rank ranks first.
     */
    public static Comparator<MoveEvaluation> candidateComparator = new Comparator<MoveEvaluation>() {
        @Override
        public final int compare(MoveEvaluation me1, MoveEvaluation me2) {
            if (me1.fallbackMove.getWeight() != me2.fallbackMove.getWeight()) {
                boolean first = me1.fallbackMove.getWeight() > 0 && PlayAllMaxHandCard.hasAtMostOneEmpty(me1.moves);
                boolean second = me2.fallbackMove.getWeight() > 0 && PlayAllMaxHandCard.hasAtMostOneEmpty(me2.moves);
                if (first != second) {
                    return first ? -1 : 1;
                }
            }

            if (me2.score > me1.score) {
                return 1;
            } else if (me2.score == me1.score) {
                if (me2.moves.size() == me1.moves.size()) {
                    // For example, main ranks 6 and 9 give 6 - 9 = -3, so the 6 sorts ahead.
                    return me1.fallbackMove.getMainRank() - me2.fallbackMove.getMainRank();
                }
                return me2.moves.size() - me1.moves.size();
            } else {
                return -1;
            }
        }
    };

    @Override
    public final String getName() {
        return "FollowCommonHandCard";
    }

    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastPlayer = lastPlayer;
        this.lastCard = lastCard;
        return true;
    }

    @Override
    public final boolean canContinue() {
        return false;
    }

    @Override
    public final Move getSelectedCard() {
        Move selected = null;
        // Against a BOMB or BOMB_DUAL no branch runs and the result is null.
        if (lastCard.getType() != CardType.BOMB
                && lastCard.getType() != CardType.BOMB_DUAL) {
            boolean follow = false;
            // A landlord, or anyone answering the landlord, goes straight to the same-type search
            // below without the partner checks.
            if (player.isLandlord() || lastPlayer.isLandlord()) {
                follow = true;
            } else {

                // 先考虑能不能一手出了
                if (PlayAllMaxHandCard.hasAtMostOneEmpty(player.getMoves())) {
                    int s = player.getMoves().size();
                    for (int i = 0; i < s; i++) {
                        Move chosen = player.getMoves().get(i);
                        if (ComboEvaluator.beats(chosen, lastCard)) {
                            return chosen;
                        }
                    }
                }

                // 关于跟牌的考虑
                if (this.lastPlayer == game.nextSeat(player)) {
                    // Neither side is the landlord here; nothing is played when lastPlayer is the
                    // seat nextSeat gives for this player.
                    follow = false;
                } else if (lastCard.getType() == CardType.BOMB
                        || lastCard.getType() == CardType.BOMB_DUAL
                        || (lastCard.getType() == CardType.ROCKET)
                        || (lastCard.getType() == CardType.SINGLE && lastCard.getMainRank() >= PokerRank.ACE.getValue())
                        || (lastCard.getType() == CardType.DUAL && lastCard.getMainRank() >= PokerRank.QUEEN.getValue())
                        || lastCard.getMainRank() >= PokerRank.TEN.getValue()) {
                    // Declines on any lastCard whose main rank is at least TEN's value, whatever
                    // its type, as well as on the listed high single, pair and bomb cases.
                    follow = false;
                } else {
                    // The player follows only if the landlord has a follow whose simulated score
                    // is at least the landlord's current hand score.
                    MoveEvaluation landlordBest = pickBestFollow(game.getLandlord(), lastCard);
                    if (landlordBest == null || game.getLandlord().getHandScore() > landlordBest.score) {
                        follow = false;
                    } else {
                        // Before the general search, a move of weight zero or below returned by
                        // findHigherMidRange is played directly.
                        Move hmr = findHigherMidRange();
                        if (hmr != null && hmr.getWeight() <= 0) {
                            return hmr;
                        }
                        follow = true;
                    }
                }
            }

            // 找出同类型且更大的牌
            if (follow) {
                // A planned move of the same type and length that outranks lastCard is used before
                // any simulation.
                Move hst = findHigherSameType();
                if (hst != null) {
                    selected = hst;
                } else {
                    MoveEvaluation me = pickBestFollow(player, lastCard);
                    if (me == null) {
                        selected = null;
                    } else if (player.getHandScore() - me.score > 0.3) {
                        selected = null;
                    } else {
                        selected = me.fallbackMove;
                    }
                }
            }
        }
        return selected;
    }
}
