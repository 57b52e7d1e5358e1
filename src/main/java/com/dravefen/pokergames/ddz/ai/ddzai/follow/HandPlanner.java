/*
 * Plans how a player's whole hand will be played out as a list of weighted moves. planHand sets
 * the rocket aside and collects single, pair and triple straight candidates. It first tries a
 * direct all-straight split through formStraightPlay. Failing that, each rank that no straight
 * candidate touches becomes a fixed single, pair, triple or bomb, and the remaining ranks are
 * split again and again at random by buildRandomPlan, each split scored by mean move weight. The
 * best candidate under the chosen comparator is returned with the rocket added, and in weak, short
 * plans the lowest bomb also takes two kickers.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.IntRange;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HandPlanner {
	/**
	 * Orders candidates by descending score, so after sorting, index 0 holds the plan with the
	 * highest average weight per move.
	 */
	Comparator<CandidateMove> ratioComparator = new Comparator<CandidateMove>() {
		@Override
		public int compare(CandidateMove candidate0, CandidateMove candidate1) {
			if (candidate0.score > candidate1.score) {
				return -1;
			}
			// Ties return 0, and Collections.sort is stable, so among equally scored candidates
			// the one sampled earliest stays in front.
			if (candidate0.score == candidate1.score) {
				return 0;
			}
			return 1;
		}
	};
	/**
	 * Built with this planner so that, on equal bomb counts, it defers to the ratioComparator
	 * above.
	 */
	private Comparator<CandidateMove> bombFirstComparator = new BombFirstComparator(
			this);

	// Builds one random split of the remaining cards into combos and scores it.
	private static CandidateMove buildRandomPlan(
			LinkedHashMap<PokerRank, RankGroup> ranks, DdzPlayer player,
			DdzTable table, ArrayList<CardType> cardTypes,
			Map<CardType, IntRange> countRanges,
			Map<CardType, IntRange> rankRanges, List<Move> fixedCards) {
		// Stays null when there are no fixed moves; extractSinglesAndPairs and the fixed-move
		// block below both accept null.
		List<Move> chosenFixedCards = null;
		LinkedHashMap<PokerRank, RankGroup> map = ComboFinder.copyRanks(ranks);
		if (fixedCards != null && !fixedCards.isEmpty()) {
			chosenFixedCards = ComboEvaluator.copyMoves(fixedCards);
		}

		int score = 0;
		List<Move> foundMoves = new ArrayList<Move>();
		List<CardType> usingCardTypes = new ArrayList<CardType>(cardTypes);
		Collections.shuffle(usingCardTypes);
		// Each pass draws one of the still-usable combo types at random. A type leaves the list
		// only when no combo of it can be found, so a type that succeeded may be drawn again; the
		// loop ends when no type is left or no cards remain.
		while ((!usingCardTypes.isEmpty()) && (!map.isEmpty())) {
			int typeIndex = (int) (Math.random() * usingCardTypes.size());
			CardType cardType = usingCardTypes.get(typeIndex);
			IntRange countRange = countRanges.get(cardType);
			IntRange rankRange = rankRanges.get(cardType);
			Move resultMove = null;
			// Only straight types get count and rank ranges, and the record*Range methods always
			// store both together. BOMB and TRIPLE therefore take the first combo found from
			// THREE, while straights get a random shape.
			if (countRange == null) {
				resultMove = ComboFinder.findFirstCombo(map, cardType,
						PokerRank.THREE);
			} else {
				// Draws a uniform integer in [min, max]. For a count range of 5..7, (1 + 7 - 5) *
				// random() lies in [0, 3) and truncates to 0, 1 or 2, and adding 5 gives 5, 6 or
				// 7. The start rank is drawn the same way from the rank range.
				int cardCount = (int) (((1 + countRange.getMax())
						- countRange.getMin())
						* Math.random()) + countRange.getMin();
				PokerRank cardRank = PokerRank.fromValue((int) (((1 + rankRange.getMax())
						- rankRange.getMin())
						* Math.random()) + rankRange.getMin());
				// The drawn count is passed as both the lower and the upper length limit.
				resultMove = ComboFinder.findStraight(map, cardType, cardRank,
						cardCount, cardCount);
			}
			// A failed draw drops the type for this sample only, because usingCardTypes is a fresh
			// list on every call.
			if (resultMove == null) {
				usingCardTypes.remove(cardType);
			} else {
				ComboFinder.removeCombo(map, resultMove);
				int weight = ComboEvaluator.evaluate(resultMove,
						player);
				resultMove.setWeight(weight);
				foundMoves.add(resultMove);
				score += weight;
			}
		}

		// Cards the random loop left behind are taken as pairs first, then as singles, each
		// weighted and removed from the map.
		List<Move> dualMoves = ComboFinder.collectPairs(map,
				PokerRank.THREE);
		for (int dualMoveIndex = 0; dualMoveIndex < dualMoves.size(); dualMoveIndex++) {
			Move dualMove = dualMoves.get(dualMoveIndex);
			dualMove.setWeight(ComboEvaluator.evaluate(dualMove,
					player));
			ComboFinder.removeCombo(map, dualMove);
		}

		List<Move> singleMoves = ComboFinder.collectSingles(map,
				PokerRank.THREE);
		for (int singleMoveIndex = 0; singleMoveIndex < singleMoves.size(); singleMoveIndex++) {
			Move singleMove = singleMoves.get(singleMoveIndex);
			singleMove.setWeight(ComboEvaluator.evaluate(
					singleMove, player));
			ComboFinder.removeCombo(map, singleMove);
		}

		// Fixed singles and pairs join these lists, sorted by first card, so they can serve as
		// kickers. Only fixed triples and bombs stay in chosenFixedCards.
		extractSinglesAndPairs(chosenFixedCards, dualMoves, singleMoves);

		// Fixed triples and bombs add the weight that planHand gave them.
		if (chosenFixedCards != null && (!chosenFixedCards.isEmpty())) {
			foundMoves.addAll(chosenFixedCards);
			for (Move fixed : chosenFixedCards) {
				score += fixed.getWeight();
			}
		}

		// Kickers are attached before pairs and singles are summed, so a pair or single folded
		// into a triple adds no weight of its own, and the triple keeps its earlier weight.
		attachTripleKickers(foundMoves, dualMoves, singleMoves);

		for (int moveIndex = 0; moveIndex < dualMoves.size(); moveIndex++) {
			Move planMove = dualMoves.get(moveIndex);
			score += planMove.getWeight();
		}

		for (int moveIndex = 0; moveIndex < singleMoves.size(); moveIndex++) {
			Move planMove = singleMoves.get(moveIndex);
			score += planMove.getWeight();
		}

		// index holds the total weight and score the mean per move. A total of 6 over 4 moves
		// gives 1.5, so fewer, heavier moves rank higher under ratioComparator.
		CandidateMove result = new CandidateMove();
		result.cards = foundMoves;
		foundMoves.addAll(dualMoves);
		foundMoves.addAll(singleMoves);
		result.index = score;
		result.score = 1.0 * result.index / result.cards.size();
		return result;
	}

	/**
	 * Takes amount kickers from the head of the candidate list, or returns null with the list
	 * restored when it cannot take them all. A kicker needs weight at most 0 and a main rank no
	 * higher than KING. It must also not share a plain triple's main rank, and for a triple
	 * straight its main rank must not match any card in the straight.
	 */
	private static List<Move> takeKickers(Move currentMove,
			List<Move> kickerCandidates, int amount) {
		List<Move> taken = new ArrayList<Move>();
		if (kickerCandidates == null || kickerCandidates.isEmpty()) {
			return null;
		}
		for (int takeIndex = 0; takeIndex < amount; takeIndex++) {
			// Only the current head is examined. A rejected head stays in place, so the remaining
			// iterations see it again.
			Move restCandidate = kickerCandidates.get(0);
			boolean inStraight = false;
			if (currentMove.getType() == CardType.TRIP_STRAIGHT) {
				Poker[] cards = currentMove.getCards();
				for (int cardIndex = 0; cardIndex < cards.length;) {
					Poker aCard = cards[cardIndex];
					if (aCard.getRank().getValue() == restCandidate.getMainRank()) {
						inStraight = true;
						break;
					}
					cardIndex++;
				}
			} else if (currentMove.getMainRank() == restCandidate
					.getMainRank()) {
				// A kicker with the triple's own rank is skipped, and the skip still uses up one
				// of the amount iterations.
				continue;
			}
			if (restCandidate.getWeight() <= 0
					&& restCandidate.getMainRank() <= PokerRank.KING
							.getValue()) {
				if (!inStraight) {
					kickerCandidates.remove(restCandidate);
					taken.add(restCandidate);
					if (kickerCandidates.isEmpty())
						break;
				}
			}
		}
		// On a shortfall the taken moves go back and the list is sorted again by first card, since
		// every call takes candidates from index 0.
		if (taken.size() < amount) {
			kickerCandidates.addAll(taken);
			Collections.sort(kickerCandidates, Move.firstCardOrder);
			return null;
		}
		return taken;
	}

	/**
	 * Tries to play the whole hand as straights only. If the single straights together hold every
	 * card, they are returned as they are. Otherwise, when there is exactly one single straight
	 * and no triple straight, it tries to cut all cards into single straights of at least five
	 * ranks, and returns null whenever that fails.
	 */
	private static List<Move> formStraightPlay(
			LinkedHashMap<PokerRank, RankGroup> ranks, List<Poker> hand,
			List<Move> singleStraights, List<Move> dualStraights,
			List<Move> tripleStraights) {
		int totalCardCount = 0;
		for (Move straight : singleStraights) {
			totalCardCount += straight.getCards().length;
		}
		if (totalCardCount == hand.size()) {
			return singleStraights;
		}
		else if (singleStraights != null && singleStraights.size() == 1
				&& (tripleStraights == null || tripleStraights.isEmpty())) {
			// Try to split the whole hand into single straights.
			Move singleStraightTest = singleStraights.get(0);
			Poker endOfStraightCard = singleStraightTest.getCards()[(singleStraightTest
					.getCards().length - 1)];
			if ((hand.get(0).getRankValue() >= singleStraightTest.getMainRank())
					&& (hand.get(hand.size() - 1).getRankValue() <= endOfStraightCard
							.getRankValue())) {
				List<Move> resultList = new ArrayList<Move>();
				List<PokerRank> rankRange = new ArrayList<PokerRank>();
				LinkedHashMap<PokerRank, RankGroup> copy = ComboFinder
						.copyRanks(ranks);
				for (RankGroup rankGroup : copy.values()) {
					// More than two cards of one rank ends the attempt. Ranks with exactly two
					// cards mark where a second straight may start or end.
					if (rankGroup.getPokers().size() > 2) {
						return null;
					}
					if (rankGroup.getPokers().size() == 2) {
						rankRange.add(rankGroup.getRank());
					}
				}
				// The known straight's own first and last ranks are added as well, giving the
				// sorted list of possible start and end points.
				PokerRank testRank = singleStraightTest.getCards()[0].getRank();
				if (!rankRange.contains(testRank)) {
					rankRange.add(testRank);
				}
				testRank = endOfStraightCard.getRank();
				if (!rankRange.contains(testRank)) {
					rankRange.add(testRank);
				}
				Collections.sort(rankRange, PokerRank.valueOrder);

				// Each pass builds one straight. It starts at the first candidate rank still
				// present in the copy and ends at the last candidate rank reached before the scan
				// stops. Example, when valueOrder sorts low to high: one 3, one 4 and two each of
				// 5 to 9 give the candidates 3, 5, 6, 7, 8 and 9. The first pass takes 3 to 9, one
				// card each, and the second pass takes 5 to 9, which uses up every card.
				while (!copy.isEmpty()) {
					RankGroup firstRankGroup = null;
					RankGroup lastRankGroup = null;
					for (Iterator<PokerRank> it = rankRange.iterator(); it
							.hasNext();) {
						testRank = it.next();
						firstRankGroup = copy.get(testRank);
						if (firstRankGroup != null) {
							break;
						}
					}
					for (Iterator<PokerRank> it = rankRange.iterator(); it
							.hasNext();) {
						testRank = it.next();
						if (testRank == firstRankGroup.getRank()) {
							continue;
						}
						RankGroup checkRank = copy.get(testRank);
						if (checkRank == null) {
							continue;
						}
						if (lastRankGroup != null) {
							// A gap after the current end stops the scan only once the span
							// already covers five ranks (a difference of at least 4). An earlier
							// gap is passed over, and the fill loop below returns null if a rank
							// inside the span is missing.
							if ((lastRankGroup.getRank().getValue() + 1 != testRank
									.getValue())
									&& (lastRankGroup.getRank().getValue() - firstRankGroup
											.getRank().getValue() >= 5 - 1)) {
								break;
							}
						}
						lastRankGroup = checkRank;
					}
					// A span of fewer than five ranks cannot form a straight, so the whole split
					// fails.
					if ((firstRankGroup == null)
							|| (lastRankGroup == null)
							|| (lastRankGroup.getRank().getValue()
									- firstRankGroup.getRank().getValue() < 5 - 1)) {
						return null;
					}
					List<Poker> newCards = new ArrayList<Poker>();
					for (int rankIndex = firstRankGroup.getRank().getValue(); rankIndex <= lastRankGroup
							.getRank().getValue(); rankIndex++) {
						RankGroup aGroup = copy.get(PokerRank
								.fromValue(rankIndex));
						if (aGroup == null) {
							return null;
						}
						// Takes one card of each rank. removeCombo then takes those cards out of
						// the copy, so the next pass sees only the rest.
						newCards.add(aGroup.getPokers().get(0));
					}
					Move resultMove = new Move();
					resultMove.setType(CardType.SING_STRAIGHT);
					resultMove.setCards(newCards
							.toArray(new Poker[0]));
					resultList.add(resultMove);
					ComboFinder.removeCombo(copy, resultMove);
				}
				return resultList;
			}
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * Changes a triple, triple straight or bomb in place into its kicker-carrying type by
	 * appending the wing cards. A plain triple takes only the first wing, and moves of any other
	 * type are left unchanged.
	 */
	public static void attachWings(Move tripleMove, List<Move> wings) {
		if (tripleMove.getType() == CardType.TRIPLE) {
			List<Poker> newCards = new ArrayList<Poker>(Arrays.asList(tripleMove
					.getCards()));
			newCards.addAll(Arrays.asList(wings.get(0).getCards()));
			tripleMove.setType(CardType.TRIP_ONE);
			tripleMove.setCards(newCards.toArray(new Poker[0]));
		} else if (tripleMove.getType() == CardType.TRIP_STRAIGHT) {
			List<Poker> newCards = new ArrayList<Poker>(Arrays.asList(tripleMove
					.getCards()));
			for (int i = 0; i < wings.size(); i++) {
				newCards.addAll(Arrays.asList(wings.get(i).getCards()));
			}
			tripleMove.setType(CardType.TRIP_STRAIGHT_WING);
			tripleMove.setCards(newCards.toArray(new Poker[0]));
		} else if (tripleMove.getType() == CardType.BOMB) {
			List<Poker> newCards = new ArrayList<Poker>(Arrays.asList(tripleMove
					.getCards()));
			for (int i = 0; i < wings.size(); i++) {
				newCards.addAll(Arrays.asList(wings.get(i).getCards()));
			}
			tripleMove.setType(CardType.BOMB_DUAL);
			tripleMove.setCards(newCards.toArray(new Poker[0]));
		}
	}

	/**
	 * For a plan scoring under 0.9 with at most four moves, hangs two spare kickers on the
	 * lowest-ranked bomb and removes them from the plan. Spare means SINGLE or DUAL with weight at
	 * most 0. Two pairs are preferred over two singles, and the plan stays unchanged unless there
	 * are at least two of one kind.
	 */
	private static void attachBombKickers(List<Move> result, double score,
			DdzPlayer player) {
		if ((score >= 0.9) || (result.size() > 4)) {
			return;
		}
		List<Move> singles = new ArrayList<Move>();
		List<Move> pairs = new ArrayList<Move>();
		Move minBomb = null;
		for (Iterator<Move> it = result.iterator(); it.hasNext();) {
			Move cardMove = it.next();
			// The rocket is typed ROCKET, not BOMB, so it never takes kickers here.
			if (cardMove.getType() == CardType.BOMB) {
				if (minBomb == null) {
					minBomb = cardMove;
				} else if (cardMove.getMainRank() < minBomb
						.getMainRank()) {
					minBomb = cardMove;
				}
			} else if (cardMove.getWeight() <= 0) {
				if (cardMove.getType() == CardType.SINGLE) {
					singles.add(cardMove);
				}
				if (cardMove.getType() == CardType.DUAL) {
					pairs.add(cardMove);
				}
			}
		}
		if (minBomb != null) {
			if ((singles.size() < 2) && (pairs.size() < 2)) {
				return;
			}
			List<Poker> newCards = null;
			if (pairs.size() >= 2) {
				newCards = new ArrayList<Poker>(Arrays.asList(minBomb
						.getCards()));
				newCards.addAll(Arrays.asList(pairs.get(0)
						.getCards()));
				newCards.addAll(Arrays.asList(pairs.get(1)
						.getCards()));
				minBomb.setType(CardType.BOMB_DUAL);
				minBomb.setCards(newCards.toArray(new Poker[0]));
			} else {
				newCards = new ArrayList<Poker>(Arrays.asList(minBomb
						.getCards()));
				newCards.addAll(Arrays.asList(singles.get(0)
						.getCards()));
				newCards.addAll(Arrays.asList(singles.get(1)
						.getCards()));
				minBomb.setType(CardType.BOMB_DUAL);
				minBomb.setCards(newCards.toArray(new Poker[0]));
			}
			// The bomb is re-weighted because its cards changed; the score passed in is not
			// updated.
			minBomb.setWeight(ComboEvaluator.evaluate(minBomb, player));
			if (pairs.size() >= 2) {
				result.remove(pairs.get(0));
				result.remove(pairs.get(1));
			} else {
				result.remove(singles.get(0));
				result.remove(singles.get(1));
			}
		}
	}

	/**
	 * Adds the rank of every card in the given moves to checker. planHand uses the set to tell
	 * which ranks could belong to some straight.
	 */
	private static void collectRanks(List<Move> containersList,
			HashSet<PokerRank> checker) {
		if (containersList == null || containersList.isEmpty()) {
			return;
		}
		for (Iterator<Move> it = containersList.iterator(); it
				.hasNext();) {
			Move move = it.next();
			for (int cardIndex = 0; cardIndex < move.getCards().length; cardIndex++) {
				checker.add(move.getCards()[cardIndex].getRank());
			}
		}
	}

	/**
	 * Moves fixed SINGLE and DUAL moves out of chosenFixedCards into the single and pair lists. A
	 * list is sorted again only when something was added to it.
	 */
	private static void extractSinglesAndPairs(List<Move> chosenFixedCards,
			List<Move> dualMoves, List<Move> singleMoves) {
		if (chosenFixedCards == null || chosenFixedCards.isEmpty())
			return;
		boolean singleExists = false;
		boolean dualExists = false;
		for (int moveIndex = 0; moveIndex < chosenFixedCards.size(); moveIndex++) {
			Move cardMove = chosenFixedCards.get(moveIndex);
			if (cardMove.getType() == CardType.SINGLE) {
				singleExists = true;
				singleMoves.add(cardMove);
			} else if (cardMove.getType() == CardType.DUAL) {
				dualExists = true;
				dualMoves.add(cardMove);
			}
		}
		if (singleExists) {
			chosenFixedCards.removeAll(singleMoves);
			Collections.sort(singleMoves, Move.firstCardOrder);
		}
		if (dualExists) {
			chosenFixedCards.removeAll(dualMoves);
			Collections.sort(dualMoves, Move.firstCardOrder);
		}
	}

	/**
	 * Records, for SING_STRAIGHT, a length range from 5 up to the longest candidate's card count.
	 * It also records a rank range from the lowest main rank to the highest last-card rank value;
	 * 0 marks a value not yet set. Candidates of 5 and 7 cards give a length range of 5..7.
	 */
	private static void recordSingleStraightRange(List<Move> singleStraights,
			Map<CardType, IntRange> cardTypes,
			Map<CardType, IntRange> cardRanks) {
		int straightEnd = 0;
		int straightStart = 0;
		int straightStop = 0;
		for (Move eachStraight : singleStraights) {
			if (straightStop == 0
					|| eachStraight.getCards().length > straightStop) {
				straightStop = eachStraight.getCards().length;
			}
			if (straightStart == 0 || straightStart > eachStraight.getMainRank()) {
				straightStart = eachStraight.getMainRank();
			}
			if (straightEnd == 0
					|| straightEnd < eachStraight.getCards()[(eachStraight
							.getCards().length - 1)].getRankValue()) {
				straightEnd = eachStraight.getCards()[(eachStraight.getCards().length - 1)]
						.getRankValue();
			}
		}
		cardTypes.put(CardType.SING_STRAIGHT, new IntRange(5,
				straightStop));
		cardRanks.put(CardType.SING_STRAIGHT, new IntRange(straightStart,
				straightEnd));
	}

	/**
	 * Counts only groups of exactly three cards, so a four-card group does not make this true.
	 */
	private static boolean hasTriple(LinkedHashMap<PokerRank, RankGroup> ranks) {
		for (RankGroup rankGroup : ranks.values()) {
			if (rankGroup.getPokers().size() == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each triple or triple straight, asks for one kicker per triple from both the pair list
	 * and the single list. It then attaches one option and returns the other option's kickers to
	 * their list.
	 */
	private static void attachTripleKickers(List<Move> foundMoves,
			List<Move> dualMoves, List<Move> singleMoves) {
		for (int moveIndex = 0; moveIndex < foundMoves.size(); moveIndex++) {
			Move planMove = foundMoves.get(moveIndex);
			if ((planMove.getType() == CardType.TRIPLE)
					|| (planMove.getType() == CardType.TRIP_STRAIGHT)) {
				int amount = 1;
				if (planMove.getType() == CardType.TRIP_STRAIGHT) {
					amount = planMove.getCards().length / 3;
				}
				List<Move> wingDuals = takeKickers(planMove, dualMoves, amount);
				List<Move> wingSingles = takeKickers(planMove, singleMoves,
						amount);
				if ((wingDuals != null) && (wingSingles != null)) {
					int dualRankSum = 0;
					for (int wingDualsIndex = 0; wingDualsIndex < wingDuals
							.size(); wingDualsIndex++) {
						dualRankSum += wingDuals
								.get(wingDualsIndex).getMainRank();
					}
					int singleRankSum = 0;
					for (int wingSinglesIndex = 0; wingSinglesIndex < wingSingles
							.size(); wingSinglesIndex++) {
						singleRankSum += wingSingles
								.get(wingSinglesIndex).getMainRank();
					}
					// The index is the kicker count divided by the sum of the kickers' main-rank
					// values. The option whose kickers have the higher average rank gets the
					// smaller index and is attached, and a tie goes to singles. Example: a pair
					// with main rank 4 gives 0.25 and a single with main rank 6 gives about 0.167,
					// so the single is attached and the pair goes back.
					double dualMaxSurvivalIndex = 1.0 * wingDuals.size()
							/ dualRankSum;
					double singleMaxSurvivalIndex = 1.0 * wingSingles.size()
							/ singleRankSum;
					if (dualMaxSurvivalIndex < singleMaxSurvivalIndex) {
						attachWings(planMove, wingDuals);
						singleMoves.addAll(wingSingles);
						Collections.sort(singleMoves, Move.firstCardOrder);
					} else {
						attachWings(planMove, wingSingles);
						dualMoves.addAll(wingDuals);
						Collections.sort(dualMoves, Move.firstCardOrder);
					}
				} else if ((wingDuals != null) && (wingSingles == null)) {
					attachWings(planMove, wingDuals);
				} else if ((wingSingles != null) && (wingDuals == null)) {
					attachWings(planMove, wingSingles);
				}
			}
		}
	}

	private static void recordDualStraightRange(List<Move> dualStraights,
			Map<CardType, IntRange> cardTypes,
			Map<CardType, IntRange> cardRanks) {
		int straightEnd = 0;
		int straightStart = 0;
		int straightStop = 0;
		for (Move eachStraight : dualStraights) {
			if (straightStop == 0
					|| eachStraight.getCards().length / 2 > straightStop) {
				straightStop = eachStraight.getCards().length / 2;
			}
			if (straightStart == 0 || straightStart > eachStraight.getMainRank()) {
				straightStart = eachStraight.getMainRank();
			}
			if (straightEnd == 0
					|| straightEnd < eachStraight.getCards()[(eachStraight
							.getCards().length - 1)].getRankValue()) {
				straightEnd = eachStraight.getCards()[(eachStraight.getCards().length - 1)]
						.getRankValue();
			}
		}
		cardTypes.put(CardType.DUAL_STRAIGHT, new IntRange(3,
				straightStop));
		cardRanks.put(CardType.DUAL_STRAIGHT, new IntRange(straightStart,
				straightEnd));
	}

	private static void recordTripStraightRange(List<Move> tripleStraights,
			Map<CardType, IntRange> cardTypes,
			Map<CardType, IntRange> cardRanks) {
		int straightEnd = 0;
		int straightStart = 0;
		int straightStop = 0;
		for (Move eachStraight : tripleStraights) {
			if (straightStop == 0
					|| eachStraight.getCards().length / 3 > straightStop) {
				straightStop = eachStraight.getCards().length / 3;
			}
			if (straightStart == 0 || straightStart > eachStraight.getMainRank()) {
				straightStart = eachStraight.getMainRank();
			}
			if (straightEnd == 0
					|| straightEnd < eachStraight.getCards()[(eachStraight
							.getCards().length - 1)].getRankValue()) {
				straightEnd = eachStraight.getCards()[(eachStraight.getCards().length - 1)]
						.getRankValue();
			}
		}
		cardTypes.put(CardType.TRIP_STRAIGHT, new IntRange(2,
				straightStop));
		cardRanks.put(CardType.TRIP_STRAIGHT, new IntRange(straightStart,
				straightEnd));
	}

	public final List<Move> planHand(DdzPlayer player,
			DdzTable table, boolean preferBombs) {
		List<Poker> hand = new ArrayList<Poker>(player.getHand());
		Move rocket = ComboFinder.findRocket(hand, true);
		int handSize = hand.size();
		// The rocket is kept out of the search: handSize drops by its two cards and it is removed
		// from ranks, and it is appended to the result on the later return paths.
		if (rocket != null) {
			rocket.setWeight(2);
			handSize -= 2;
		}
		long startTime = System.currentTimeMillis();

		List<CandidateMove> candidates = new ArrayList<CandidateMove>();
		LinkedHashMap<PokerRank, RankGroup> ranks = ComboFinder
				.copyRanks(player.getGroupedHand());
		if (rocket != null) {
			ComboFinder.removeCombo(ranks, rocket);
		}
		// Straight lengths from 5 to 5 + (13 - 5) - 1 = 12.
		List<Move> singleStraightsCandidate = ComboFinder
				.collectSingleStraights(ranks, PokerRank.THREE, 5,
						5 + (13 - 5) - 1);
		PokerRank findRank = PokerRank.THREE;
		// The first triple only decides whether triple straights are worth collecting.
		Move firstTriple = ComboFinder.findFirstTriple(ranks, findRank);
		List<Move> dualStraightsCandidate = ComboFinder
				.collectDualStraights(ranks, PokerRank.THREE,
						3,
						10);
		List<Move> tripleStraightsCandidate = null;
		if (firstTriple != null) {
			tripleStraightsCandidate = ComboFinder
					.collectTripleStraights(ranks, PokerRank.THREE,
							2,
							7);
		}

		ArrayList<CardType> cardTypes = new ArrayList<CardType>();
		Map<CardType, IntRange> cardTypeCountRange = new HashMap<CardType, IntRange>();
		Map<CardType, IntRange> cardTypeRankRange = new HashMap<CardType, IntRange>();
		// Stays 1 only when no straight of any kind was found, and the sampling loop then stops
		// after one plan.
		int noStraightFlag = 1;
		List<Move> tempPlanForStraightsOnly = null;
		if (singleStraightsCandidate != null
				&& (!singleStraightsCandidate.isEmpty())) {
			// A lone straight that holds every card except the rocket is kept as a ready plan. A
			// later straight kind with the same property replaces it.
			if ((singleStraightsCandidate.size() == 1)
					&& (singleStraightsCandidate.get(0).getCards().length == handSize)) {
				tempPlanForStraightsOnly = singleStraightsCandidate;
			}
			cardTypes.add(CardType.SING_STRAIGHT);
			recordSingleStraightRange(singleStraightsCandidate,
					cardTypeCountRange, cardTypeRankRange);
			noStraightFlag = 0;
		}

		if (dualStraightsCandidate != null && !dualStraightsCandidate.isEmpty()) {
			if ((dualStraightsCandidate.size() == 1)
					&& (dualStraightsCandidate.get(0).getCards().length == handSize)) {
				tempPlanForStraightsOnly = dualStraightsCandidate;
			}
			cardTypes.add(CardType.DUAL_STRAIGHT);
			recordDualStraightRange(dualStraightsCandidate,
					cardTypeCountRange, cardTypeRankRange);
			noStraightFlag = 0;
		}

		if (tripleStraightsCandidate != null && !tripleStraightsCandidate.isEmpty()) {
			if ((tripleStraightsCandidate.size() == 1)
					&& (tripleStraightsCandidate.get(0).getCards().length == handSize)) {
				tempPlanForStraightsOnly = tripleStraightsCandidate;
			}
			cardTypes.add(CardType.TRIP_STRAIGHT);
			recordTripStraightRange(tripleStraightsCandidate,
					cardTypeCountRange, cardTypeRankRange);
			noStraightFlag = 0;
		}

		// A successful all-straight split is weighted and returned at once, skipping fixed moves
		// and sampling.
		List<Move> plan = formStraightPlay(ranks, hand, singleStraightsCandidate,
				dualStraightsCandidate, tripleStraightsCandidate);
		if (plan != null && (!plan.isEmpty())) {
			for (Iterator<Move> it = plan.iterator(); it.hasNext();) {
				Move planMove = it.next();
				planMove.setWeight(ComboEvaluator.evaluate(
						planMove, player));
			}
			return plan;
		}

		// Ranks that appear in no straight candidate become one fixed move each, sized by group,
		// and leave ranks, so only ranks that could join a straight are split at random. With no
		// straights at all, every rank becomes fixed.
		HashSet<PokerRank> containers = new HashSet<PokerRank>();
		if (noStraightFlag == 0) {
			collectRanks(singleStraightsCandidate, containers);
			collectRanks(dualStraightsCandidate, containers);
			collectRanks(tripleStraightsCandidate, containers);
		}
		Iterator<Map.Entry<PokerRank, RankGroup>> iterator = ranks.entrySet()
				.iterator();

		List<Move> fixedCards = new ArrayList<Move>();
		ArrayList<PokerRank> addedRanks = new ArrayList<PokerRank>();

		Move fixedMove;
		while (iterator.hasNext()) {
			Map.Entry<PokerRank, RankGroup> entry = iterator.next();
			RankGroup rankGroup = entry.getValue();
			if (!containers.contains(rankGroup.getRank())) {
				fixedMove = new Move();
				if (rankGroup.getPokers().size() == 1) {
					fixedMove.setType(CardType.SINGLE);
				} else if (rankGroup.getPokers().size() == 2) {
					fixedMove.setType(CardType.DUAL);
				} else if (rankGroup.getPokers().size() == 3) {
					fixedMove.setType(CardType.TRIPLE);
				} else if (rankGroup.getPokers().size() == 4) {
					fixedMove.setType(CardType.BOMB);
				} else {
					// A group of any other size is rejected with IllegalArgumentException.
					throw new IllegalArgumentException();
				}
				fixedMove.setCards(rankGroup.getPokers().toArray(new Poker[0]));
				fixedMove.setWeight(ComboEvaluator.evaluate(fixedMove, player));
				fixedCards.add(fixedMove);
				addedRanks.add(rankGroup.getRank());
			}
		}
		// Removal waits until the loop ends, because removing from ranks while its entry iterator
		// is in use would make the iterator throw ConcurrentModificationException.
		for (PokerRank eachRank : addedRanks) {
			ranks.remove(eachRank);
		}

		// The full-hand straight plan returns with the fixed moves and the rocket appended.
		if (tempPlanForStraightsOnly != null) {
			for (Move straight : tempPlanForStraightsOnly) {
				straight.setWeight(ComboEvaluator.evaluate(straight, player));
			}
			tempPlanForStraightsOnly.addAll(fixedCards);
			if (rocket != null) {
				tempPlanForStraightsOnly.add(rocket);
			}
			return tempPlanForStraightsOnly;
		}
		// Bomb and triple types are checked on the reduced ranks, so they are drawn only when a
		// straight-capable rank still holds one.
		boolean hasTriple = hasTriple(ranks);
		Move bombMove = ComboFinder.findFirstBomb(ranks,
				PokerRank.THREE);
		if (bombMove != null) {
			cardTypes.add(CardType.BOMB);
		}
		if (hasTriple) {
			cardTypes.add(CardType.TRIPLE);
		}

		// Sample random plans for at least 300 ms, bounded by the retry count.
		int maxRetryCount = (int) (400.0 * (1.0 * cardTypes.size() / 5));
		int testCount = 0;
		// The break below can end sampling before 300 ms. With no straights, ranks is empty and
		// every sample is the same, so one sample is enough.
		while ((candidates.isEmpty()) || (System.currentTimeMillis()
				- startTime < 300L)) {
			CandidateMove candidate = buildRandomPlan(ranks, player, table,
					cardTypes, cardTypeCountRange, cardTypeRankRange,
					fixedCards);
			testCount++;
			if (candidate != null) {
				candidates.add(candidate);
			}
			if (noStraightFlag == 1 || testCount >= maxRetryCount) {
				break;
			}
		}
		// preferBombs puts plans with more bombs or rockets first and breaks ties by score;
		// otherwise score alone decides.
		if (preferBombs)
			Collections.sort(candidates, bombFirstComparator);
		else {
			Collections.sort(candidates, ratioComparator);
		}
		// candidates holds at least one plan here, because the loop always runs once and
		// buildRandomPlan returns a new candidate.
		plan = candidates.get(0).cards;
		if (rocket != null) {
			plan.add(rocket);
		}
		// Bomb kickers are chosen using the winning plan's score, and the returned list is edited
		// in place.
		attachBombKickers(plan, candidates.get(0).score,
				player);
		candidates.clear();
		return plan;
	}
}
