package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.CardPlanner;

/**
 * 对手只剩一单一双的情况
 */
public final class PlayEnemyOneSingleOrOneDualHandCard extends HandStrategy {
	private Move targetCard = null;

	public PlayEnemyOneSingleOrOneDualHandCard(DdzPlayer player, DdzTable game) {
		super(player, game);
	}

	@Override
	public final boolean canWin() {
		// Stores the move found here for chooseCard, so canWin must run first.
		targetCard = CardPlanner.findSoloCombo(game, player);
		return targetCard != null;
	}

	@Override
	public final Move chooseCard() {
		// Once every single or pair below the opponent's hangs on a carrier, the opponent covers
		// no planned move, so the first is played.
		if (CardPlanner.canPlayOut(this.player.getMoves(), targetCard, this.player))
			return this.player.getMoves().get(0);
		return null;
	}

	@Override
	public final String getName() {
		return "PlayEnemyOneSingleOrOneDualHandCard";
	}
}
