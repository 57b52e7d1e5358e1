/*
 * Tests ComboEvaluator, and the PlayValidator parser it works with, using moves built from rank
 * strings. It covers which move beats which, which card sets form straights or kicker
 * combinations, how follows and their kickers are picked from a player's hand, and how weights and
 * plan scores come out. move() returns the parser's result, null for a set that forms no move, and
 * type() passes that null through so unparsable sets can be asserted directly.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravefen.pokergames.ddz.ai.Hands;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.search.PlayValidator;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The rules core: beating across types, straights' limits, kickers, weights and plan score. */
public class ComboEvaluatorTest {
	private static Move move(String cards) {
		return PlayValidator.parse(Hands.of(cards));
	}

	private static CardType type(String cards) {
		Move m = move(cards);
		return m == null ? null : m.getType();
	}

	@Test
	public void beatsAcrossTypesBombsAndRocket() {
		Move rocket = move("SJ BJ");
		Move bomb3 = move("3 3 3 3");
		Move bombA = move("A A A A");
		assertTrue(ComboEvaluator.beats(rocket, bombA));
		assertFalse(ComboEvaluator.beats(bombA, rocket));
		assertTrue(ComboEvaluator.beats(bombA, bomb3));
		assertFalse(ComboEvaluator.beats(bomb3, bombA));
		assertTrue(ComboEvaluator.beats(bomb3, move("2")));
		assertTrue(ComboEvaluator.beats(bomb3, move("K K K A A")));
		// beats lets a bomb take a single, but canCover does not accept that same pair of moves.
		assertFalse(ComboEvaluator.canCover(bomb3, move("2")));
		assertTrue(ComboEvaluator.beats(move("2"), move("A")));
		assertTrue(ComboEvaluator.beats(move("BJ"), move("SJ")));
		assertFalse(ComboEvaluator.beats(move("A"), move("2")));
		assertFalse(ComboEvaluator.beats(move("K K"), move("Q")));
		// The kicker's rank does not count between triples, but a pair kicker against a single
		// kicker is a different shape and fails.
		assertTrue(ComboEvaluator.beats(move("K K K 3"), move("Q Q Q A")));
		assertFalse(ComboEvaluator.beats(move("K K K 3 3"), move("Q Q Q A")));
		assertTrue(ComboEvaluator.beats(move("4 5 6 7 8"), move("3 4 5 6 7")));
		// Straights must be the same length to compete.
		assertFalse(ComboEvaluator.beats(move("4 5 6 7 8 9"), move("3 4 5 6 7")));
		// A bomb with two kickers does not beat a plain bomb.
		assertFalse(ComboEvaluator.beats(move("5 5 5 5 3 4"), move("4 4 4 4")));
	}

	@Test
	public void straightsRunFromThreeToAceWithTheirShortestLengths() {
		assertEquals(CardType.SING_STRAIGHT, type("3 4 5 6 7"));
		assertNull(type("3 4 5 6"));
		// Twelve cards from 3 to A is the longest straight, and a 2 keeps any run from being a
		// straight.
		assertEquals(CardType.SING_STRAIGHT, type("3 4 5 6 7 8 9 10 J Q K A"));
		assertNull(type("10 J Q K A 2"));
		assertNull(type("3 4 5 7 8"));
		assertEquals(CardType.DUAL_STRAIGHT, type("3 3 4 4 5 5"));
		assertNull(type("3 3 4 4"));
		assertNull(type("K K A A 2 2"));
		assertEquals(CardType.TRIP_STRAIGHT, type("3 3 3 4 4 4"));
		assertNull(type("A A A 2 2 2"));
		assertEquals(CardType.ROCKET, type("SJ BJ"));
		assertNull(type("2 SJ"));
	}

	@Test
	public void kickersAreOneSingleOrPairPerTripleAndTwoPerBomb() {
		assertEquals(CardType.TRIP_ONE, type("3 3 3 4"));
		assertEquals(CardType.TRIP_ONE, type("3 3 3 4 4"));
		assertNull(type("3 3 3 4 5"));
		Move plane = move("9 3 3 3 K 4 4 4");
		assertEquals(CardType.TRIP_STRAIGHT_WING, plane.getType());
		// Parsing reorders the plane so that the triples come first, followed by the kickers in
		// rank order.
		assertEquals(Hands.of("3 3 3 4 4 4 9 K"), Arrays.asList(plane.getCards()));
		assertEquals(CardType.TRIP_STRAIGHT_WING, type("3 3 3 4 4 4 9 9 K K"));
		assertNull(type("3 3 3 4 4 4 9"));
		Move fourTwo = move("3 5 5 5 5 9");
		assertEquals(CardType.BOMB_DUAL, fourTwo.getType());
		// The main rank is the four-of-a-kind's rank value: 5 is value 3, written as 5 - 2.
		assertEquals(5 - 2, fourTwo.getMainRank());
		assertEquals(CardType.BOMB_DUAL, type("5 5 5 5 3 3 9 9"));
		// Four of a kind takes either two singles or two pairs; one single plus a pair is not a
		// move.
		assertNull(type("5 5 5 5 3 9 9"));
	}

	@Test
	public void followsTakeTheLowestLoneCardAsKickerAndMatchCardsKeepsTheRestsStraight() {
		assertEquals(Arrays.asList(move("K K K 5")),
				ComboEvaluator.findCovers(Hands.of("K K K 5 6 6 8"), move("Q Q Q 4"), false));
		DdzPlayer me = Hands.seat("K K K 3 4 5 6 7 9 | Q | J")[0];
		// Here the lowest lone card is 3, which is taken as the kicker even though it belongs to
		// the run 3 to 7.
		Move follow = ComboEvaluator.findFollowMoves(move("Q Q Q 4"), me).get(0);
		assertEquals(move("K K K 3"), follow);
		me.removePlayed(follow);
		// matchCards swaps the kicker: the 3 goes back into the hand and the 9 is used instead,
		// leaving 3 to 7 as a straight.
		assertEquals(Hands.of("K K K 9"), Arrays.asList(ComboEvaluator.matchCards(follow, me)));
		assertEquals(Hands.of("3 4 5 6 7"), me.getHand());
	}

	@Test
	public void weightsComeFromTheOpponentsHandsAndScoreFromTheWeakMoves() {
		DdzPlayer[] p = Hands.seat("2 2 2 2 A 3 | SJ BJ 4 | K");
		assertEquals(0, ComboEvaluator.evaluate(move("2 2 2 2"), p[0]));
		assertEquals(0, ComboEvaluator.evaluate(move("A"), p[0]));
		assertEquals(2, ComboEvaluator.evaluate(move("SJ BJ"), p[1]));
		assertEquals(0, ComboEvaluator.evaluate(move("K"), p[2]));
		assertEquals(1, ComboEvaluator.evaluate(move("BJ"), p[1]));
		List<Move> moves = Arrays.asList(move("3"), move("A"), move("4"));
		assertEquals(0.0, ComboEvaluator.scoreMoves(moves), 1e-9);
		// Arrays.asList keeps the same Move objects, so the sublist below also sees the weight
		// given to the A.
		moves.get(1).setWeight(1);
		assertEquals(1.0 / 3, ComboEvaluator.scoreMoves(moves), 1e-9);
		assertEquals(1.0, ComboEvaluator.scoreMoves(moves.subList(1, 3)), 1e-9);
	}
}
