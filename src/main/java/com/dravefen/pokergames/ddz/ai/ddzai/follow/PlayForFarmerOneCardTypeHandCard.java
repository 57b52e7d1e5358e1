/*
 * Used when the player is a farmer whose partner has a single move left; it tries to lead
 * something the partner can cover. It first looks for a same-type move of lower main rank. Failing
 * that, if the partner sits next, it takes the best follow against a lowest-card probe of that
 * type. A null result means no such lead was found.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.MoveEvaluation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

/**
 * 另一农民只剩一手牌时，出一手能让其接上的牌
 */
public final class PlayForFarmerOneCardTypeHandCard extends HandStrategy {

	public PlayForFarmerOneCardTypeHandCard(DdzPlayer player, DdzTable game) {
		super(player, game);
	}

	@Override
	public final boolean canWin() {
		return !player.isLandlord() && game.getOtherFarmer(player).getMoves().size() == 1;
	}

	@Override
	public final Move chooseCard() {
		DdzPlayer farmer = game.getOtherFarmer(player);
		Move targetCard = farmer.getMoves().get(0);
		// Scans in the current list order, without sorting, so the first lower same-type move
		// found is returned.
		for (Move move : player.getMoves()) {
			if (move.getType() == targetCard.getType()
					&& move.getMainRank() < targetCard.getMainRank())
				return move;
		}
		// These types get no probe fallback and return null.
		if (targetCard.getType() == CardType.BOMB_DUAL
				|| targetCard.getType() == CardType.TRIP_ONE
				|| targetCard.getType() == CardType.TRIP_STRAIGHT_WING)
			return null;
		// The probe fallback applies only when the partner holds the next seat.
		if (game.nextSeat(player) != farmer)
			return null;
		Move nowMove = new Move();
		nowMove.setType(targetCard.getType());
		// The probe carries the target type but only a clubs 3, giving pickBestFollow the lowest
		// reference.
		nowMove.setCards(new Poker[] { Poker.CLUBS_3 });
		MoveEvaluation moveEvaluation = FollowCommonHandCard.pickBestFollow(player, nowMove);
		if (moveEvaluation == null)
			return null;
		return moveEvaluation.fallbackMove;
	}

	@Override
	public final String getName() {
		return "PlayForFarmerOneCardTypeHandCard";
	}
}
