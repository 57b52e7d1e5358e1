/*
 * Decides whether the hand's singles or pairs ranked below the opponent's move can all ride as
 * kickers on the hand's triples, triple straights and bombs, and attaches them when they can.
 * canPlayOut sorts the hand's moves into shared static lists, then spends kickers in order: one
 * per triple, ComboEvaluator.kickerCount per triple straight, two per bomb. Each attached kicker
 * leaves the caller's hand list and joins its carrier via HandPlanner.attachWings and
 * ComboEvaluator.applyKickers; the private helpers run only under the synchronized canPlayOut.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.planner;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.HandPlanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 出牌策划者，根据当前手牌， 对手出牌，计算接下来怎么出的问题
 */
public final class CardPlanner {
	/**
	 * Scratch lists shared by every call; canPlayOut clears the first four, takeKickers rewrites
	 * selected, and each attach stage clears removed first.
	 */
	private static List<Move> bombs = new ArrayList<Move>();
	private static List<Move> triples = new ArrayList<Move>();
	private static List<Move> tripStraights = new ArrayList<Move>();
	private static List<Move> kickers = new ArrayList<Move>();
	private static List<Move> selected = new ArrayList<Move>();
	private static List<Move> removed = new ArrayList<Move>();

	/**
	 * Returns the sole move of the first opponent holding exactly one move of type SINGLE or DUAL,
	 * else null.
	 */
	public static Move findSoloCombo(DdzTable table, DdzPlayer me){
		List<DdzPlayer> opponents = table.getOpponents(me);
		for (int i = 0; i < opponents.size(); i++) {
			DdzPlayer opponent = opponents.get(i);
			if (opponent.getMoves().size() == 1){
				Move move = opponent.getMoves().get(0);
				if (move.getType() == CardType.SINGLE || move.getType() == CardType.DUAL){
					return move;
				}
			}
		}
		return null;
	}
	/**
	 * Selected stays empty when fewer than count kickers remain, which stops the caller's loop:
	 * with one kicker left, a bomb takes nothing.
	 */
	private static void takeKickers(int count){
		selected.clear();
		if (kickers.size() >= count){
			selected.addAll(kickers.subList(0, count));
		}
	}
	/**
	 * Triple straights take kickers before bombs; leftovers, or all kickers when no triple
	 * straight exists, go to bombs.
	 */
	private static void attachKickersToTripStraights(List<Move> hand, DdzPlayer me){
		if (kickers.isEmpty()){
			return;
		}
		if (tripStraights.isEmpty()){
			attachKickersToBombs(hand, me);
			return;
		}
		removed.clear();
		for (int i = 0; i < tripStraights.size(); i++){
			Move tripStraight = tripStraights.get(i);
			int kickerCount = ComboEvaluator.kickerCount(tripStraight);
			takeKickers(kickerCount);
			if (selected.isEmpty()){
				break;
			}else {
				removed.addAll(selected);
				kickers.removeAll(selected);
				HandPlanner.attachWings(tripStraight, selected);
				ComboEvaluator.applyKickers(tripStraight, me);
			}
		}
		hand.removeAll(removed);
		if (!kickers.isEmpty()){
			attachKickersToBombs(hand, me);
		}
	}
	public static synchronized boolean canPlayOut(List<Move> hand, Move opponentMove, DdzPlayer me){
		bombs.clear();
		triples.clear();
		tripStraights.clear();
		kickers.clear();
		for (int i = 0; i < hand.size(); i++){
			Move move = hand.get(i);
			if (move.getType() == CardType.BOMB){
				bombs.add(move);
			}else if (move.getType() == CardType.TRIPLE){
				triples.add(move);
			}else if (move.getType() == CardType.TRIP_STRAIGHT){
				tripStraights.add(move);
			}else if (move.getType() == CardType.SINGLE && opponentMove.getType() == CardType.SINGLE && (move.getType() != opponentMove.getType() || move.getMainRank() < opponentMove.getMainRank())){
				kickers.add(move);
			}else if (move.getType() == CardType.DUAL && opponentMove.getType() == CardType.DUAL && (move.getType() != opponentMove.getType() || move.getMainRank() < opponentMove.getMainRank())){
				kickers.add(move);
			}
		}
		if (bombs.isEmpty() && triples.isEmpty() && tripStraights.isEmpty()){
			return false;
		}else if (kickers.isEmpty()){
			return false;
		}
		if (!kickers.isEmpty()){
			if (!triples.isEmpty()){
				removed.clear();
				for (int i = 0; i < triples.size(); i++){
					Move triple = triples.get(i);
					takeKickers(1);
					if (selected.isEmpty()){
						break;
					}else {
						removed.addAll(selected);
						kickers.removeAll(selected);
						HandPlanner.attachWings(triple, selected);
						ComboEvaluator.applyKickers(triple, me);
					}
				}
				hand.removeAll(removed);
				if (!kickers.isEmpty()){
					attachKickersToTripStraights(hand, me);
				}
			}else{
				attachKickersToTripStraights(hand, me);
			}
		}
		// True only when every kicker found a carrier; partial attachments stay applied even when
		// this returns false.
		return kickers.isEmpty();
	}
	private static void attachKickersToBombs(List<Move> hand, DdzPlayer me){
		if (bombs.isEmpty() || kickers.isEmpty()){
			return;
		}
		removed.clear();
		for (int i = 0; i < bombs.size(); i++){
			Move bomb = bombs.get(i);
			takeKickers(2);
			if (selected.isEmpty()){
				break;
			}else {
				removed.addAll(selected);
				kickers.removeAll(selected);
				HandPlanner.attachWings(bomb, selected);
				ComboEvaluator.applyKickers(bomb, me);
			}
		}
		hand.removeAll(removed);
	}
}
