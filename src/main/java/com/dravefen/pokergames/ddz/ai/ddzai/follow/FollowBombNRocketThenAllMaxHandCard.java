package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.CardPlanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟牌，剩余一首手牌最大
 */
public final class FollowBombNRocketThenAllMaxHandCard extends FollowBombNRocketHandCard {

    public FollowBombNRocketThenAllMaxHandCard(DdzPlayer singleUser, DdzTable game) {
        super(singleUser, game);
    }

    @Override
    public final String getName() {
        return "FollowBombNRocketThenAllMaxHandCard";
    }

    /**
     * Needs bombs, a plan accepted by hasAtMostOneEmpty, and checkCoverage to pass, which fills
     * chosenCards with the bombs.
     */
    @Override
    public final boolean canFollow(DdzPlayer lastPlayer, Move lastCard) {
        this.lastCard = lastCard;
        this.lastPlayer = lastPlayer;
        this.chosenCards.clear();

        boolean follows = false;
        List<Move> bombs = collectBombs(player);
        if (bombs != null && !bombs.isEmpty()) {
            if (PlayAllMaxHandCard.hasAtMostOneEmpty(player.getMoves()) && checkCoverage(bombs)) {
                // With a solo combo found, the follow is refused when more than one planned move
                // of weight zero or below shares its type. For example, two such singles against a
                // single solo combo give sameTypeCount = 2, so false.
                Move soloCombo = CardPlanner.findSoloCombo(this.game, this.player);
                if (soloCombo != null) {
                    List<Move> moves = player.getMoves();
                    List<Move> remainCombo = new ArrayList<>();
                    for (int i = 0; i < moves.size(); i++) {
                        Move chosen = moves.get(i);
                        if (chosen.getWeight() <= 0) {
                            remainCombo.add(chosen);
                        }
                    }
                    int sameTypeCount = 0;
                    if (remainCombo.size() > 0) {
                        for (Move remain : remainCombo) {
                            if (remain.getType() == soloCombo.getType()) {
                                sameTypeCount++;
                            }
                        }
                    }
                    if (sameTypeCount > 1) {
                        return false;
                    }
                }
                follows = true;
            }
        }
        return follows;
    }

    @Override
    public final boolean canContinue() {
        return true;
    }
}
