/*
 * Handles a rocket played before this player. canFollow accepts only when lastCard's type is
 * ROCKET, getSelectedCard always returns null so nothing is played, and canContinue is false.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

public final class FollowRocketHandCard extends HandCardStrategy {
    public FollowRocketHandCard(DdzPlayer singleUser, DdzTable game) {
        super(singleUser, game);
    }

    @Override
    public final String getName() {
        return "FollowRocketHandCard";
    }

    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastPlayer = lastPlayer;
        this.lastCard = lastCard;

        // getType is called on lastCard directly, so lastCard must not be null here.
        return lastCard.getType() == CardType.ROCKET;
    }

    @Override
    public final boolean canContinue() {
        return false;
    }

    @Override
    public final Move getSelectedCard() {
        return null;
    }
}
