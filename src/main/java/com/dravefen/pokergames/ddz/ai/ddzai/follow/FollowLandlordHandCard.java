/*
 * Follow rule for the farmer seated right after the landlord. canFollow stores the last play and
 * accepts only a low single or pair from the landlord, and getSelectedCard hands the choice to the
 * inherited findHigherMidRange.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;

/**
 * 地主出小单张或小对子时，地主下家的农民用Q到A的牌顶住
 */
public final class FollowLandlordHandCard extends HandCardStrategy {
    public FollowLandlordHandCard(DdzPlayer player, DdzTable game) {
        super(player, game);
    }

    @Override
    public final String getName() {
        return "FollowLandlordHandCard";
    }

    /** The farmer right after the landlord, against a landlord's single or pair below a queen. */
    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastPlayer = lastPlayer;
        this.lastCard = lastCard;
        // QUEEN's value is 10, so the limit admits ranks up to JACK: a landlord single 8 (value 6)
        // qualifies and a single Q does not. A partner's move or a landlord straight never
        // qualifies.
        return !player.isLandlord() && lastPlayer.isLandlord() && game.nextSeat(lastPlayer) == player
                && (lastCard.getType() == CardType.SINGLE || lastCard.getType() == CardType.DUAL)
                && lastCard.getMainRank() < PokerRank.QUEEN.getValue();
    }

    @Override
    public final boolean canContinue() {
        return true;
    }

    @Override
    public final Move getSelectedCard() {
        return findHigherMidRange();
    }
}
