/*
 * Lead rule for a farmer: canWin picks a move through findCardToBeat when the partner's hand score
 * is strictly higher. chooseCard returns that cached pick, so canWin must run first each turn.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

/**
 * 农民队友牌更好时，出一手队友的大牌能接过去的牌，让队友先走
 */
public final class PlayFarmerFirstHandCard extends HandStrategy {
	/** Set by canWin. */
	private Move chosen = null;

	public PlayFarmerFirstHandCard(DdzPlayer player, DdzTable game) {
		super(player, game);
	}

	@Override
	public final boolean canWin() {
		// Cleared first so that a stale pick from an earlier turn never survives a failed check.
		chosen = null;
		if (player.isLandlord())
			return false;
		DdzPlayer partner = game.getOtherFarmer(player);
		if (partner.getHandScore() > player.getHandScore())
			chosen = findCardToBeat(player, partner);
		return chosen != null;
	}

	@Override
	public final Move chooseCard() {
		return chosen;
	}

	@Override
	public final String getName() {
		return "PlayFarmerFirstHandCard";
	}
}
