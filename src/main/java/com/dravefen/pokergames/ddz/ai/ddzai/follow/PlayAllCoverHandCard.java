/*
 * Decides whether each low-weight move of the player can be answered by a distinct positive-weight
 * move of its own, allowing at most one weak move to stay unmatched once rockets are counted off.
 * canWin sorts the player's move list in place and fills coverCards. chooseCard then leads with
 * the first paired weak move, or with the top move when none was paired.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一副能管死其他选手的手牌（确定的一手牌）
 */
public final class PlayAllCoverHandCard extends HandStrategy {

	/**
	 * Weak moves that got a cover in the last canWin call, kept in rank order; chooseCard depends
	 * on this list.
	 */
	private List<Move> coverCards = new ArrayList<Move>();

	public PlayAllCoverHandCard(DdzPlayer me, DdzTable game) {
		super(me, game);
	}

	@Override
	public final boolean canWin() {
		boolean canWin = false;
		coverCards.clear();
		List<Move> moveAll = player.getMoves();
		// Sorting mutates the player's own list. The copy below is the pool of covers, and each
		// cover used is removed from it, so no cover serves twice.
		Collections.sort(moveAll, Move.rankOrder);
		List<Move> moves = new ArrayList<Move>(moveAll);
		int enemyCanPlayStairCount = 0;
		int bombCount = 0;
		for (int i = 0, count = moveAll.size(); i < count; i++) {
			Move move = moveAll.get(i);
			if (enemyCanPlayStairCount > 1)
				return canWin;
			// Processing stops at the first positive-weight move in the sorted order; only the
			// weak moves before it are matched.
			if (move.getWeight() > 0)
				break;
			Move coverCard = null;
			// Scans the pool from its end downwards and gives up when it reaches a weak move.
			for (int j = moves.size() - 1; j >= 0; j--) {
				Move moveCover = moves.get(j);
				if (moveCover.getWeight() <= 0) {
					coverCard = null;
					break;
				} else {
					// A rocket is counted each time the scan passes over one.
					if (moveCover.getType() == CardType.ROCKET)
						bombCount++;
					if (ComboEvaluator.canCover(moveCover, move)) {
						coverCard = moveCover;
						// For singles, pairs and straights, a cover is kept only if findCover
						// finds no opponent move that beats it; otherwise the scan moves on to
						// lower pool moves.
						if (move.getType() == CardType.SINGLE
								|| move.getType() == CardType.DUAL
								|| move.getType() == CardType.SING_STRAIGHT
								|| move.getType() == CardType.DUAL_STRAIGHT) {
							List<DdzPlayer> enemys = game.getOpponents(player);
							for (int k = 0; k < enemys.size(); k++) {
								DdzPlayer enemy = enemys.get(k);
								if (ComboEvaluator.findCover(moveCover, enemy) != null) {
									coverCard = null;
									break;
								}
							}
							if (coverCard != null)
								break;
						} else {
							break;
						}
					} else {
						continue;
					}
				}
			}
			if (coverCard == null) {
				enemyCanPlayStairCount++;
			} else {
				moves.remove(coverCard);
				coverCards.add(move);
			}
		}

		// Example: two unmatched weak moves and one rocket counted give 2 - 1 = 1, so the result
		// is true.
		canWin = enemyCanPlayStairCount - bombCount <= 1;
		return canWin;
	}

	@Override
	public final Move chooseCard() {
		Move move = null;
		if (coverCards.isEmpty()) {
			Collections.sort(player.getMoves(), Move.rankOrder);
			move = player.getMoves().get(player.getMoves().size() - 1);
		} else {
			move = coverCards.get(0);
		}
		return move;
	}

	@Override
	public final String getName() {
		return "PlayAllCoverHandCard";
	}
}
