/*
 * Follow rule for answering an opponent near the end of their plan. canFollow records the last
 * play, and getSelectedCard delegates to the inherited findHigherSameType.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

/**
 * 对手快走完时，用计划中同类型更大的牌跟
 */
public final class FollowSameTypeHandCard extends HandCardStrategy {
    public FollowSameTypeHandCard(DdzPlayer player, DdzTable game) {
        super(player, game);
    }

    @Override
    public final String getName() {
        return "FollowSameTypeHandCard";
    }

    /** Applies to a move of an opponent whose plan has at most two moves left. */
    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastPlayer = lastPlayer;
        this.lastCard = lastCard;
        // The partner is never among the opponents, so the partner's moves never trigger this
        // rule; neither does an opponent with three or more planned moves left.
        return game.getOpponents(player).contains(lastPlayer) && lastPlayer.getMoves().size() <= 2;
    }

    /** Without such a planned move the bomb rules come next. */
    @Override
    public final boolean canContinue() {
        return true;
    }

    @Override
    public final Move getSelectedCard() {
        return findHigherSameType();
    }
}
