/*
 * Base for strategies that take a player's decomposed moves and the table, use canWin to decide
 * whether a fixed plan applies, and use chooseCard to pick the move to lead. Some subclasses fill
 * fields in canWin that chooseCard then reads, so canWin must be called first. The shared helper
 * looks for one of a player's moves against another player's positive-weight moves.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.List;

/**
 * 手牌明确情况下的该如何处理的策略，该抽象类的子类主要在明确手牌情形下需要该程序模拟玩家出牌的策略
 */
public abstract class HandStrategy {
	protected DdzPlayer player;
	protected DdzTable game;

	public HandStrategy(DdzPlayer player, DdzTable game) {
		this.player = player;
		this.game = game;
	}

	public abstract boolean canWin();

	public abstract Move chooseCard();

	public abstract String getName();

	/**
	 * 找出能打过当前其他选手的手牌
	 */
	protected static Move findCardToBeat(DdzPlayer me, DdzPlayer enemy) {
		// First pass: returns the first of me's moves, in list order, for which
		// ComboEvaluator.canCover(enemyMove, move) holds against any positive-weight enemy move.
		for (Move enemyMove : enemy.getMoves()) {
			if (enemyMove.getWeight() > 0) {
				for (int i = 0, count = me.getMoves().size(); i < count; i++) {
					Move move = me.getMoves().get(i);
					if (ComboEvaluator.canCover(enemyMove, move))
						return move;
				}
			}
		}
		for (Move move : enemy.getMoves()) {
			if (move.getWeight() > 0
					&& (move.getType() == CardType.SINGLE || move.getType() == CardType.DUAL)) {
				// Second pass, for singles and pairs only: a probe of the lowest single or pair
				// (clubs 3, or clubs and hearts 3) asks findFollowMoves for me's follows of that
				// type, and the first follow whose main rank is below the enemy move's is
				// returned.
				Move nowMove = new Move();
				nowMove.setType(move.getType());
				if (move.getType() == CardType.SINGLE)
					nowMove.setCards(new Poker[] { Poker.CLUBS_3 });
				else
					nowMove.setCards(new Poker[] { Poker.CLUBS_3,
							Poker.HEARTS_3 });
				List<Move> result = ComboEvaluator.findFollowMoves(nowMove, me);
				if (result != null && !result.isEmpty()) {
					for (Move combo : result) {
						if (combo.getMainRank() < move.getMainRank())
							return combo;
					}
				}
			}
		}
		// Null when neither pass finds a move.
		return null;
	}
}
