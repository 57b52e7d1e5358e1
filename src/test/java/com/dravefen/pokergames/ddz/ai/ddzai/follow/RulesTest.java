/*
 * Seats small hands with Hands.seat and checks the single choice made by a computer player's lead
 * or follow rules. The player is asked through getPlayMove, findFollowCard and getMoves, or one
 * rule is built directly with the player and its table. Each position is set up so that exactly
 * one rule should decide, and the expected move shows that it did.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravefen.pokergames.ddz.ai.Hands;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.search.PlayValidator;

import org.junit.Test;

import java.util.Arrays;

/** The rules each choosing in its situation, through the player's rule chain; seat 0 is the landlord. */
public class RulesTest {
	private static Move move(String cards) {
		return PlayValidator.parse(Hands.of(cards));
	}

	/**
	 * The comparison includes order, so an expected string must list cards in the order the move
	 * stores them.
	 */
	private static void assertMove(String expected, Move actual) {
		assertNotNull(actual);
		assertEquals(Hands.of(expected), Arrays.asList(actual.getCards()));
	}

	@Test
	public void playMinLeadsTheLowestMoveAnOpponentsLastSingleCannotTake() {
		DdzPlayer[] p = Hands.seat("3 9 K K | 8 | 10 10 Q");
		// Seat 1 holds a lone 8, which would beat the landlord's 3, so 9 is the lowest lead the 8
		// cannot take.
		assertMove("9", p[0].getPlayMove());
	}

	@Test
	public void playFarmerFirstLeadsWhatTheStrongerPartnerTakesOver() {
		DdzPlayer[] p = Hands.seat("5 5 7 7 9 J | 3 4 6 8 8 10 | 2 2 5");
		// Seat 1 leads its pair of 8s, which seat 2 can take over with its pair of 2s.
		assertMove("8 8", p[1].getPlayMove());
	}

	@Test
	public void followSameTypeAnswersAnOpponentAboutToFinishWithAPlannedMoveNotABomb() {
		DdzPlayer[] p = Hands.seat("5 5 5 5 7 SJ BJ | 9 | 3 3 4 6 6 8 10 Q");
		// Seat 1 has one card left, and the landlord answers its 6 with a 7 instead of the four 5s
		// or the rocket.
		assertMove("7", p[0].findFollowCard(p[1], move("6")));
	}

	@Test
	public void followLandlordBlocksASmallLandlordSingleWithAQueenToAce() {
		DdzPlayer[] p = Hands.seat("3 4 6 6 9 9 J | 3 7 K 2 | 5 8 10");
		assertMove("K", p[1].findFollowCard(p[0], move("5")));
	}

	@Test
	public void followFarmerLetsAPartnerWithOneMoveLeftKeepTheLead() {
		DdzPlayer[] p = Hands.seat("3 9 10 K K | Q | 4 7 8 A");
		// Seat 1 is down to a lone Q, so seat 2 passes on its partner's 6 and the result is null.
		assertEquals(null, p[2].findFollowCard(p[1], move("6")));
	}

	@Test
	public void bombsThenAllMaxPlaysItsBomb() {
		DdzPlayer[] p = Hands.seat("3 3 3 3 A | 4 | 5 6");
		// Built on its own, so only this rule is asked.
		FollowBombNRocketThenAllMaxHandCard rule = new FollowBombNRocketThenAllMaxHandCard(p[0], p[0].getTable());
		assertTrue(rule.canFollow(p[1], move("K")));
		assertSame(CardType.BOMB, rule.getSelectedCard().getType());
	}

	@Test
	public void enemyOneSingleLeftHangsTheSmallSingleOnTheTriple() {
		DdzPlayer[] p = Hands.seat("9 9 9 2 | BJ | 10 J");
		PlayEnemyOneSingleOrOneDualHandCard rule = new PlayEnemyOneSingleOrOneDualHandCard(p[0], p[0].getTable());
		// canWin is checked before chooseCard. Seat 1 holds the big joker, so the landlord leaves
		// no lone single and hangs the 2 on the triple.
		assertTrue(rule.canWin());
		assertMove("9 9 9 2", rule.chooseCard());
	}

	@Test
	public void followPlanLeavesTheOwnPlanAlone() {
		DdzPlayer[] p = Hands.seat("3 4 5 6 7 7 7 7 | 8 | 9");
		// The plan read after getFollowMoves(true) must still contain no bomb.
		p[0].getFollowMoves(true);
		for (Move m : p[0].getMoves())
			assertNotSame(CardType.BOMB, m.getType());
	}

	@Test
	public void aStraightPlanKeepsTheRocket() {
		int cards = 0;
		for (Move m : Hands.seat("3 4 5 6 7 SJ BJ | 8 | 9")[0].getMoves())
			cards += m.getCards().length;
		// The straight 3 to 7 plus the rocket makes 7 cards, so the plan covers the whole hand.
		assertEquals(7, cards);
	}
}
