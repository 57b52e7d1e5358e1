/*
 * Used when an opponent's moves all share one card type and its hand score is at least 0.5. It
 * records that type and plays around it: moves of other types go first, and bombs and rockets are
 * held back. canWin must run before chooseCard, because the comparator reads targetType.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 对手只有一种牌型
 */
public final class PlayEnemyOneCardTypeHandCard extends HandStrategy {
	/**
	 * Type of the first qualifying opponent; it stays null until canWin finds one, and while null
	 * every move compares as non-target.
	 */
	CardType targetType = null;

	public PlayEnemyOneCardTypeHandCard(DdzPlayer player, DdzTable game) {
		super(player, game);
	}

	/**
	 * Distinct types among a player's moves; an empty hand gives an empty set, which canWin never
	 * selects.
	 */
	public static HashSet<CardType> collectCardTypes(DdzPlayer ddzPlayer) {
		List<Move> moves = ddzPlayer.getMoves();
		HashSet<CardType> type = new HashSet<CardType>();
		for (int i = 0, count = moves.size(); i < count; i++) {
			Move move = moves.get(i);
			type.add(move.getType());
		}

		return type;
	}

	@Override
	public final boolean canWin() {
		boolean canWin = false;
		List<DdzPlayer> enemys = game.getOpponents(player);
		for (int i = 0; i < enemys.size(); i++) {
			DdzPlayer enemy = enemys.get(i);
			HashSet<CardType> types = collectCardTypes(enemy);
			if (types.size() == 1 && enemy.getHandScore() >= 0.5) {
				targetType = types.toArray(new CardType[0])[0];
				canWin = true;
				break;
			}
		}
		return canWin;
	}

	@Override
	public final Move chooseCard() {
		Comparator<Move> comparator = new Comparator<Move>() {
			@Override
			public final int compare(Move move, Move move2) {
				// Orders moves of other types first, using compareMoves, then target-type moves by
				// descending rank of their first card; for example, with target SINGLE, pair 7,
				// single K and single 5 sort in that order.
				return (move.getType() == targetType && move2.getType() == targetType) ? move2
						.getCards()[0].getRankValue() - move.getCards()[0].getRankValue()
						: (move.getType() == targetType && move2.getType() != targetType) ? 1
								: (move.getType() != targetType && move2
										.getType() == targetType) ? -1
										: ComboEvaluator.compareMoves(move, move2);
			}
		};
		Collections.sort(player.getMoves(), comparator);
		int count = player.getMoves().size();
		// Returns the first move in that order that is neither a bomb nor a rocket; if every move
		// is a bomb or rocket, the first move is played.
		for (int i = 0; i < count; i++) {
			Move move = player.getMoves().get(i);
			if (move.getType() == CardType.BOMB || move.getType() == CardType.ROCKET)
				continue;
			else {
				return move;
			}
		}

		return player.getMoves().get(0);
	}

	@Override
	public final String getName() {
		return "PlayEnemyOneCardTypeHandCard";
	}
}
