/*
 * Applies when neither this player nor lastPlayer is the landlord and lastCard is a BOMB.
 * getSelectedCard never picks a move. Instead it sets the canFollow field, which canContinue
 * reports, to true only when no opponent holds a rocket and collectTriples finds no set for them.
 * canContinue therefore depends on getSelectedCard running first, and reads false before that.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

import java.util.ArrayList;
import java.util.List;

public final class FollowWhenBomb extends HandCardStrategy {
    private boolean canFollow;

    public FollowWhenBomb(DdzPlayer player, DdzTable game) {
        super(player, game);
    }

    @Override
    public final String getName() {
        return "FollowWhenBomb";
    }

    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        return !lastPlayer.isLandlord() && !this.player.isLandlord() && lastCard != null && lastCard.getType() == CardType.BOMB;
    }

    @Override
    public final boolean canContinue() {
        return canFollow;
    }

    @Override
    public final Move getSelectedCard() {
        canFollow = false;
        List<DdzPlayer> opponents = this.game.getOpponents(player);
        if (!anyPlayerHasRocket(opponents)) {
            List<Move> triples = new ArrayList<>();
            collectTriples(opponents, triples);
            if (triples.isEmpty()) {
                canFollow = true;
            }
        }
        return null;
    }
}
