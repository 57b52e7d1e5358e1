/*
 * Lead rule used when CardPlanner.findSoloCombo reports an opponent's last single or pair. canWin
 * caches that move, and chooseCard, which needs the cache, returns the first planned move in rank
 * order that the cached move cannot cover.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.CardPlanner;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.Collections;

/**
 * 对手只剩一单或一对时，出最小的、对手接不住的牌
 */
public final class PlayMinHandCard extends HandStrategy {
	/** The opponent's last single or pair; set by canWin. */
	private Move targetCard = null;

	public PlayMinHandCard(DdzPlayer player, DdzTable game) {
		super(player, game);
	}

	@Override
	public final boolean canWin() {
		targetCard = CardPlanner.findSoloCombo(game, player);
		return targetCard != null;
	}

	/** The lowest planned move the opponent's last move can't cover, or null. */
	@Override
	public final Move chooseCard() {
		// Sorts the player's own move list in place. canCover needs the same type and size, so
		// against a last single K the single 5 is skipped, while a single A or any pair qualifies.
		Collections.sort(player.getMoves(), Move.rankOrder);
		for (Move move : player.getMoves()) {
			if (!ComboEvaluator.canCover(targetCard, move))
				return move;
		}
		return null;
	}

	@Override
	public final String getName() {
		return "PlayMinHandCard";
	}
}
