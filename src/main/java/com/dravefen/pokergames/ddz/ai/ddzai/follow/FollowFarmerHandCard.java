/*
 * Follow rule for a farmer answering the other farmer. canFollow records the last play, then
 * declines to cover it when the partner is about to finish or when the landlord holds no cover of
 * the same type.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

/**
 * 队友出的牌地主接不住，或队友只剩一手牌时，不跟
 */
public final class FollowFarmerHandCard extends HandCardStrategy {
    public FollowFarmerHandCard(DdzPlayer player, DdzTable game) {
        super(player, game);
    }

    @Override
    public final String getName() {
        return "FollowFarmerHandCard";
    }

    /**
     * The partner's move, when the landlord's hand holds nothing that covers it or the partner
     * has one planned move left.
     */
    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastPlayer = lastPlayer;
        this.lastCard = lastCard;
        // findCover ignores bombs against a non-bomb move: against a partner's pair of 9s, a
        // landlord holding only 5 5 and a bomb of 6s counts as unable to cover.
        return !player.isLandlord() && !lastPlayer.isLandlord() && (lastPlayer.getMoves().size() <= 1
                || ComboEvaluator.findCover(lastCard, game.getLandlord()) == null);
    }

    /** It passes. */
    @Override
    public final boolean canContinue() {
        return false;
    }

    @Override
    public final Move getSelectedCard() {
        return null;
    }
}
