/*
 * canFollow stores the combo from CardPlanner.findSoloCombo and accepts whenever that combo is
 * non-null; it does not record lastPlayer or lastCard. getSelectedCard passes the stored combo and
 * the player's plan to CardPlanner.canPlayOut, then returns null. As a result no move is chosen
 * here.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.CardPlanner;

public final class FollowEnemyOneSingleOrOneDualHandCard extends HandCardStrategy {
    /**
     * Null until canFollow runs; getSelectedCard uses the value from the latest canFollow call.
     */
    private Move targetCard ;

    public FollowEnemyOneSingleOrOneDualHandCard(DdzPlayer player, DdzTable game) {
        super(player, game);
        targetCard = null;
    }

    @Override
    public final String getName() {
        return "FollowEnemyOneSingleOrOneDualHandCard";
    }

    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        targetCard = CardPlanner.findSoloCombo(game, player);
        return targetCard != null;
    }

    @Override
    public final boolean canContinue() {
        return true;
    }

    @Override
    public final Move getSelectedCard() {
        CardPlanner.canPlayOut(player.getMoves(), targetCard, player);
        return null;
    }
}
