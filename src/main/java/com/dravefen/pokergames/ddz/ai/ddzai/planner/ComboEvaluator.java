/*
 * Works only on the card lists and moves its callers pass in and keeps no state beyond one
 * constant. Every search runs through collectMoves: findCover, findFollowMoves and findCovers get
 * a length and kicker size from shapeOf, and collectMoves builds the candidates with add and
 * pickKickers. evaluate turns findCover against each opponent into a weight, scoreMoves turns a
 * plan's weights into a score, and matchCards re-picks a chosen move's kickers from the player's
 * plan.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.planner;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules core: which move beats which, the weight of a move against the opponents' hands,
 * the score of a plan, the moves of a hand that follow a move, and the choice of kickers.
 * A move's weight is above 0 when no opponent holds a move of its type that beats it (a bomb
 * also counts the rocket), else 0.
 */
public final class ComboEvaluator {
	/**
	 * Highest rank a straight or plane may reach; the straight loop ends its runs here, so TWO and
	 * the jokers never join one.
	 */
	private static final int ACE = PokerRank.ACE.getValue();

	private ComboEvaluator() {
	}

	/** Ascending by weight; bombs and the rocket after other moves of equal weight; then by main rank. */
	public static int compareMoves(Move a, Move b) {
		if (a.getWeight() != b.getWeight())
			return a.getWeight() - b.getWeight();
		int d = (isBomb(a) ? 1 : 0) - (isBomb(b) ? 1 : 0);
		if (d != 0)
			return d;
		d = a.getMainRank() - b.getMainRank();
		// Equal main ranks fall back to card count, fewer cards first.
		return d != 0 ? d : a.getCards().length - b.getCards().length;
	}

	private static boolean isBomb(Move m) {
		return m.getType() == CardType.BOMB || m.getType() == CardType.ROCKET;
	}

	/** Same type, same card count and a higher main rank; bombs trump nothing here. */
	public static boolean canCover(Move cover, Move target) {
		// For example, a pair of 9s covers a pair of 8s, but a 6-card straight never covers a
		// 5-card one. A bomb never covers a pair here; only beats allows that.
		return cover.getType() == target.getType() && cover.getCards().length == target.getCards().length
				&& cover.getMainRank() > target.getMainRank();
	}

	/** Whether a may be played on b: the rocket beats all, a bomb beats any non-bomb. */
	public static boolean beats(Move a, Move b) {
		// The order of the tests matters: checking a for the rocket first keeps rocket against
		// rocket false, and bomb against bomb drops to canCover, which compares their ranks.
		if (a.getType() == CardType.ROCKET)
			return b.getType() != CardType.ROCKET;
		if (b.getType() == CardType.ROCKET)
			return false;
		if (a.getType() == CardType.BOMB && b.getType() != CardType.BOMB)
			return true;
		return canCover(a, b);
	}

	/** 2 for an unbeatable bomb or rocket, 1 for another unbeatable move, 0 when an opponent beats it. */
	public static int evaluate(Move move, DdzPlayer player) {
		// findCover adds the rocket only against a bomb, so a single that only a bomb could beat
		// still weighs 1. A null opponent or hand is skipped.
		if (move.getType() != CardType.ROCKET) {
			for (DdzPlayer opponent : player.getTable().getOpponents(player)) {
				if (opponent != null && opponent.getHand() != null && findCover(move, opponent) != null)
					return 0;
			}
		}
		return isBomb(move) ? 2 : 1;
	}

	public static void applyKickers(Move move, DdzPlayer player) {
		move.setWeight(evaluate(move, player));
	}

	/** A plane needs one kicker per triple. */
	public static int kickerCount(Move tripStraight) {
		return tripStraight.getCards().length / 3;
	}

	public static List<Move> copyMoves(List<Move> moves) {
		List<Move> copies = new ArrayList<Move>();
		for (Move m : moves)
			copies.add(m.copy());
		return copies;
	}

	/**
	 * 1.0 is a sure win (at most one move an opponent can beat, or none left); otherwise the
	 * share of strong moves: 2 strong and 4 weak give 0.33.
	 */
	public static double scoreMoves(List<Move> moves) {
		int strong = 0;
		int weak = 0;
		for (Move m : moves) {
			if (m.getWeight() > 0)
				strong++;
			else
				weak++;
		}
		// The weak <= 1 test also covers an empty list, which returns 1.0 without dividing; 3
		// strong and 1 weak also give 1.0.
		return weak <= 1 ? 1.0 : 1.0 * strong / (strong + weak);
	}

	/** A move of p's hand that covers m (for a bomb also the rocket), else null. */
	public static Move findCover(Move m, DdzPlayer p) {
		if (m.getType() == CardType.ROCKET)
			return null;
		// firstOnly makes this the lowest cover: against a pair of 8s, a hand with 9 9 and Q Q
		// yields the 9s.
		List<Move> covers = findCovers(p.getHand(), m, true);
		if (covers.isEmpty() && m.getType() == CardType.BOMB)
			covers = collectMoves(p.getHand(), CardType.ROCKET, 1, 0, 0, true);
		return covers.isEmpty() ? null : covers.get(0);
	}

	/** Every move of p's hand of last's type and size that beats it, kickers included. */
	public static List<Move> findFollowMoves(Move last, DdzPlayer p) {
		return findCovers(p.getHand(), last, false);
	}

	/**
	 * The cards to play for m, whose cards were just taken from p's hand. The kickers of a
	 * TRIP_ONE, TRIP_STRAIGHT_WING or BOMB_DUAL are put back and chosen again as the lowest weak
	 * singles or pairs of the plan of the hand without the main part (m's own kickers when the
	 * plan lacks them); they leave p's hand again.
	 */
	public static Poker[] matchCards(Move m, DdzPlayer p) {
		int n = m.getCards().length;
		int[] shape = shapeOf(m);
		// The main part is the first main cards of m, as add lays them out: 4 for BOMB_DUAL,
		// otherwise 3 per triple. For example, TRIP_ONE 7 7 7 4 gives main 3 and one single
		// kicker.
		int main = m.getType() == CardType.BOMB_DUAL ? 4 : 3 * shape[0];
		int ks = shape[1];
		if (ks == 0 || main >= n)
			return m.getCards();
		List<Poker> kickers = new ArrayList<Poker>(Arrays.asList(m.getCards()).subList(main, n));
		// The old kickers go back first so they can be chosen again from the plan; both this and
		// the removal below change p's hand.
		p.addCards(kickers);
		List<Move> plan = new ArrayList<Move>(p.getMoves());
		Collections.sort(plan, Move.rankOrder);
		List<Poker> chosen = new ArrayList<Poker>();
		for (Move w : plan) {
			// The size test runs before each add, and each add brings exactly one kicker's cards,
			// so the count never passes n - main. In the example, if the first weak single in rank
			// order is a 3, it replaces the 4, giving 7 7 7 3.
			if (chosen.size() < n - main && w.getWeight() <= 0
					&& w.getType() == (ks == 1 ? CardType.SINGLE : CardType.DUAL))
				chosen.addAll(Arrays.asList(w.getCards()));
		}
		if (chosen.size() == n - main)
			kickers = chosen;
		p.removeCards(kickers);
		List<Poker> cards = new ArrayList<Poker>(Arrays.asList(m.getCards()).subList(0, main));
		cards.addAll(kickers);
		return cards.toArray(new Poker[0]);
	}

	/**
	 * {length in ranks, kicker size} of a move: straights count their ranks (at least the type's
	 * minimum, so a one-card probe asks for the shortest), planes their triples; kicker size is
	 * 1 (singles) or 2 (pairs) for the kicker types, else 0.
	 */
	static int[] shapeOf(Move m) {
		Poker[] c = m.getCards();
		int n = c.length;
		CardType t = m.getType();
		// Gives n / unit ranks, so 10 cards of pairs give 5, unless the minimum in straightLimits
		// is larger; a one-card probe therefore gets that minimum.
		if (t == CardType.SING_STRAIGHT || t == CardType.DUAL_STRAIGHT || t == CardType.TRIP_STRAIGHT)
			return new int[] { Math.max(n / unit(t), Move.straightLimits.get(t).getMin()), 0 };
		if (t == CardType.TRIP_ONE)
			return new int[] { 1, n == 5 ? 2 : 1 };
		if (t == CardType.BOMB_DUAL)
			return new int[] { 1, n == 8 ? 2 : 1 };
		if (t == CardType.TRIP_STRAIGHT_WING) {
			int k = 0;
			// Counts consecutive triples from the front. 3 3 3 4 4 4 9 J gives k = 2 with 2 cards
			// left, not 2k, so the kickers are singles; 3 3 3 4 4 4 9 9 J J leaves 4 = 2k, so they
			// are pairs.
			while (3 * k + 2 < n && c[3 * k].getRank() == c[3 * k + 2].getRank()
					&& (k == 0 || c[3 * k].getRankValue() == c[3 * k - 1].getRankValue() + 1))
				k++;
			if (k < 2)
				return new int[] { 2, 1 };
			return new int[] { k, n - 3 * k == 2 * k ? 2 : 1 };
		}
		return new int[] { 1, 0 };
	}

	/** The moves of hand with last's type and size that beat it, ascending; at most one with firstOnly. */
	public static List<Move> findCovers(List<Poker> hand, Move last, boolean firstOnly) {
		int[] shape = shapeOf(last);
		return collectMoves(hand, last.getType(), shape[0], shape[1], last.getMainRank(), firstOnly);
	}

	private static int unit(CardType t) {
		if (t == CardType.DUAL || t == CardType.DUAL_STRAIGHT)
			return 2;
		if (t == CardType.TRIPLE || t == CardType.TRIP_STRAIGHT || t == CardType.TRIP_STRAIGHT_WING
				|| t == CardType.TRIP_ONE)
			return 3;
		return t == CardType.BOMB || t == CardType.BOMB_DUAL ? 4 : 1;
	}

	/**
	 * The moves of one type that hand holds with main rank above the given value, ascending by
	 * main rank. length is the number of ranks of a straight or plane, kickerSize 1 or 2 for the
	 * kicker types. Apart from a bomb's own four, no move takes cards of a rank held four times.
	 * Singles, pairs and triples come first from ranks of just that many cards. Kickers are the
	 * lowest cards of ranks outside the main part, whole small groups first.
	 */
	public static List<Move> collectMoves(List<Poker> hand, CardType type, int length, int kickerSize,
			int above, boolean firstOnly) {
		List<List<Poker>> g = new ArrayList<List<Poker>>();
		// One bucket per rank value 0..15, indexed by value, each sorted so that subList(0, k)
		// takes clubs first.
		for (int v = 0; v <= PokerRank.BIG_JOKER.getValue(); v++)
			g.add(new ArrayList<Poker>());
		for (Poker p : hand)
			g.get(p.getRankValue()).add(p);
		for (List<Poker> group : g)
			Collections.sort(group, Poker.RANK_COMPARATOR);
		List<Move> out = new ArrayList<Move>();
		int k = unit(type);
		int top = PokerRank.BIG_JOKER.getValue();
		if (type == CardType.SINGLE || type == CardType.DUAL || type == CardType.TRIPLE) {
			// c runs from the wanted size up to 3: a single above 5 from 6 6, 8, 9 9 9 comes out
			// as 8, then 6, then 9. Four-card ranks are never split.
			for (int c = k; c <= 3; c++)
				for (int v = above + 1; v <= top; v++)
					if (g.get(v).size() == c && add(out, type, g.get(v).subList(0, k), null, firstOnly))
						return out;
		} else if (type == CardType.BOMB || type == CardType.TRIP_ONE || type == CardType.BOMB_DUAL) {
			for (int v = above + 1; v <= top; v++) {
				if (g.get(v).size() != (type == CardType.TRIP_ONE ? 3 : 4))
					continue;
				List<Poker> kickers = null;
				if (type != CardType.BOMB) {
					kickers = pickKickers(g, v, v, type == CardType.TRIP_ONE ? 1 : 2, kickerSize);
					if (kickers == null)
						continue;
				}
				if (add(out, type, g.get(v).subList(0, k), kickers, firstOnly))
					return out;
			}
		} else if (type == CardType.ROCKET) {
			if (above < top && g.get(top - 1).size() == 1 && g.get(top).size() == 1)
				add(out, type, Arrays.asList(Poker.BIG_JOKER, Poker.SMALL_JOKER), null, firstOnly);
		} else {
			// Runs start above the given value and must end by ACE: a length of 5 starts at most
			// at TEN (value 8), so 10 J Q K A is the highest run.
			for (int s = above + 1; s + length - 1 <= ACE; s++) {
				List<Poker> run = new ArrayList<Poker>();
				for (int v = s; v < s + length && run != null; v++) {
					if (g.get(v).size() < k || g.get(v).size() == 4)
						run = null;
					else
						run.addAll(g.get(v).subList(0, k));
				}
				if (run == null)
					continue;
				List<Poker> kickers = null;
				if (type == CardType.TRIP_STRAIGHT_WING) {
					kickers = pickKickers(g, s, s + length - 1, length, kickerSize);
					if (kickers == null)
						continue;
				}
				if (add(out, type, run, kickers, firstOnly))
					return out;
			}
		}
		return out;
	}

	private static boolean add(List<Move> out, CardType type, List<Poker> main, List<Poker> kickers,
			boolean firstOnly) {
		// Main cards go before kickers, the layout matchCards relies on; returning firstOnly tells
		// the caller to stop after this move.
		List<Poker> cards = new ArrayList<Poker>(main);
		if (kickers != null)
			cards.addAll(kickers);
		Move m = new Move();
		m.setType(type);
		m.setCards(cards.toArray(new Poker[0]));
		out.add(m);
		return firstOnly;
	}

	/**
	 * count kickers of size cards each (1 or 2) from ranks outside lo..hi, lowest first, taken
	 * from ranks of exactly that many cards before bigger groups; a pair never from the jokers.
	 * Null when there are not enough.
	 */
	private static List<Poker> pickKickers(List<List<Poker>> g, int lo, int hi, int count, int size) {
		if (size < 1)
			return null;
		List<Poker> picked = new ArrayList<Poker>();
		// The pass with c = size takes ranks of exactly that many cards before larger groups, and
		// ranks of four are never used. A 3-4 plane needing 2 singles from 6, 8 8, J takes 6 and
		// J; with no lone singles, 8 8 would give both.
		int need = count * size;
		for (int c = size; c <= 3; c++) {
			for (int v = 1; v < g.size() && picked.size() < need; v++) {
				if ((v < lo || v > hi) && g.get(v).size() == c && (size == 1 || v <= PokerRank.TWO.getValue())) {
					int take = size == 1 ? Math.min(c, need - picked.size()) : size;
					picked.addAll(g.get(v).subList(0, take));
				}
			}
		}
		return picked.size() == need ? picked : null;
	}
}
