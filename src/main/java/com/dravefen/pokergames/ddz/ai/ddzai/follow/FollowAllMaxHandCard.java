/*
 * Decides whether to follow the previous move when the player's planned moves pass
 * PlayAllMaxHandCard.hasAtMostOneEmpty, and remembers the move it will play. canFollow records
 * lastCard and lastPlayer, scans the plan and stores its pick in chosenCard. getSelectedCard only
 * returns that stored move, so it is meaningful only after canFollow.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

/**
 * 跟牌，剩余一首手牌最大
 */
public final class FollowAllMaxHandCard extends HandCardStrategy {
    /**
     * Set by canFollow. It becomes null when the plan check passes but nothing beats lastCard, and
     * it keeps its earlier value when the plan check fails.
     */
    protected Move chosenCard;

    public FollowAllMaxHandCard(DdzPlayer singleUser, DdzTable game) {
        super(singleUser, game);
    }

    @Override
    public final String getName() {
        return "FollowAllMaxHandCard";
    }

    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastCard = lastCard;
        this.lastPlayer = lastPlayer;
        if (PlayAllMaxHandCard.hasAtMostOneEmpty(player.getMoves())) {
            chosenCard = null;
            for (Move move : player.getMoves()) {
                // Planned moves are tried in list order, and the first that beats lastCard with a
                // weight above zero is taken, so the order of the plan decides between several
                // winners.
                if (ComboEvaluator.beats(move, lastCard) && move.getWeight() > 0) {
                    chosenCard = move;
                    return true;
                }
            }
            // With exactly one planned move left, that move is taken whenever it beats lastCard,
            // whatever its weight.
            if (player.getMoves().size() == 1 && ComboEvaluator.beats(player.getMoves().get(0), lastCard)) {
                chosenCard = player.getMoves().get(0);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean canContinue() {
        return true;
    }

    @Override
    public final Move getSelectedCard() {
        return chosenCard;
    }
}
