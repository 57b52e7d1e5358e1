/*
 * Fallback strategy that always applies and leads with the first move in rank order.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

import java.util.Collections;

/**
 * 一般的牌，一般的情况下
 */
public final class PlayCommonHandCard extends HandStrategy {

	public PlayCommonHandCard(DdzPlayer player, DdzTable game) {
		super(player, game);
	}

	@Override
	public final boolean canWin() {
		return true;
	}

	@Override
	public final Move chooseCard() {
		// Sorts the player's list in place; an empty list makes get(0) throw.
		Collections.sort(player.getMoves(), Move.rankOrder);
		return player.getMoves().get(0);
	}

	@Override
	public final String getName() {
		return "PlayCommonHandCard";
	}
}
