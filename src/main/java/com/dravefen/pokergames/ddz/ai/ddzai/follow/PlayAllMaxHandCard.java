/*
 * Treats a hand as a sure win when at most one of its moves has non-positive weight. It then plays
 * the earliest non-bomb move in rank order, keeping bombs and rockets back unless nothing else is
 * left.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

import java.util.Collections;
import java.util.List;

/**
 * 必赢牌
 */
public final class PlayAllMaxHandCard extends HandStrategy {

	public PlayAllMaxHandCard(DdzPlayer player, DdzTable game) {
		super(player, game);
	}

	/**
	 * 手牌是否少于2个空手
	 */
	public static boolean hasAtMostOneEmpty(List<Move> moves) {
		boolean hasAtMostOneEmpty = false;
		int emptyCards = 0;
		// Returns false on the second weak move; an empty list counts as true.
		for (int i = 0, count = moves.size(); i < count; i++) {
			Move move = moves.get(i);
			if (move.getWeight() <= 0)
				emptyCards++;
			if (emptyCards > 1)
				return hasAtMostOneEmpty;
		}
		hasAtMostOneEmpty = true;

		return hasAtMostOneEmpty;
	}

	@Override
	public final boolean canWin() {
		return hasAtMostOneEmpty(player.getMoves());
	}

	@Override
	public final Move chooseCard() {
		Collections.sort(player.getMoves(), Move.rankOrder);
		// Throws on an empty move list.
		Move move = player.getMoves().get(player.getMoves().size() - 1);
		// When the top move is a bomb or rocket, the downward loop overwrites move with each
		// non-bomb move, so it ends on the earliest one in rank order; for example [single, pair,
		// bomb] yields the single. If every move is a bomb or rocket, the last move stays.
		if (move.getType() == CardType.BOMB || move.getType() == CardType.ROCKET) {
			for (int i = player.getMoves().size() - 2; i >= 0; i--) {
				move = player.getMoves().get(i).getType() == CardType.BOMB
						|| player.getMoves().get(i).getType() == CardType.ROCKET ? move : player
						.getMoves().get(i);
			}
		} else {
			return move;
		}

		return move;
	}

	@Override
	public final String getName() {
		return "PlayAllMaxHandCard";
	}
}
