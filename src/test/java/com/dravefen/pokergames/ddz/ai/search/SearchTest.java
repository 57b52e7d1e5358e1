/*
 * Checks the hand-checking and hint helpers against one fixed 17-card hand. PlayValidator decides
 * whether a selection forms a move and beats the last one, MoveLister and FollowFinder give
 * ordered hint lists, and HintFinder grows a few touched cards into a full lead or follow. shown()
 * reduces moves to type@mainRank strings using the rank values from Hands, so whole orders can be
 * compared.
 */
package com.dravefen.pokergames.ddz.ai.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravefen.pokergames.ddz.ai.Hands;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game screen's checks and hints. */
public class SearchTest {
	/**
	 * Holds a pair of 3s, a run from 3 to 9, three 9s, a pair of Js, four 2s and the big joker, so
	 * the hints include straights, a triple, a bomb and a lone joker.
	 */
	private static final List<Poker> HAND = Hands.of("3 3 4 5 6 7 8 9 9 9 J J 2 2 2 2 BJ");

	private static Move move(String cards) {
		return PlayValidator.parse(Hands.of(cards));
	}

	private static Poker[] picked(String cards) {
		return Hands.of(cards).toArray(new Poker[0]);
	}

	private static List<String> shown(List<Move> moves) {
		List<String> out = new ArrayList<String>();
		for (Move m : moves)
			out.add(m.getType() + "@" + m.getMainRank());
		return out;
	}

	@Test
	public void selectionMustFormAMoveThatBeatsTheLastOne() {
		assertNull(PlayValidator.parse(Hands.of("3 5")));
		// An empty selection forms no move.
		assertNull(PlayValidator.parse(new ArrayList<Poker>()));
		Move pair5 = move("5 5");
		assertEquals(move("J J"), PlayValidator.parseAgainst(Hands.of("J J"), pair5));
		assertNull(PlayValidator.parseAgainst(Hands.of("3 3"), pair5));
		// A different type that is not a bomb cannot answer the pair.
		assertNull(PlayValidator.parseAgainst(Hands.of("3 4 5 6 7"), pair5));
		assertEquals(CardType.BOMB, PlayValidator.parseAgainst(Hands.of("3 3 3 3"), pair5).getType());
		assertNull(PlayValidator.parseAgainst(Hands.of("3 3 3 3"), move("4 4 4 4")));
		// The twelve cards could be four straight triples, but against a three-triple plane with
		// three kickers they are read in that shape: triples 4 to 6, with the three 7s as kickers.
		Move plane = PlayValidator.parseAgainst(Hands.of("4 4 4 5 5 5 6 6 6 7 7 7"), move("3 3 3 4 4 4 5 5 5 9 J K"));
		assertEquals(CardType.TRIP_STRAIGHT_WING, plane.getType());
		assertEquals(Hands.of("4 4 4 5 5 5 6 6 6 7 7 7"), Arrays.asList(plane.getCards()));
	}

	@Test
	public void hintsListLeadsAndFollowsInButtonOrder() {
		List<String> leads = shown(MoveLister.listMoves(HAND));
		// The first hint is SINGLE@2, the single 4; the 3s are a pair.
		assertEquals("SINGLE@2", leads.get(0));
		assertTrue(leads.containsAll(Arrays.asList("DUAL@1", "TRIPLE@7", "TRIP_ONE@7", "SING_STRAIGHT@1",
				"SING_STRAIGHT@3", "BOMB@13")));
		assertEquals("BOMB@13", leads.get(leads.size() - 1));
		// Follows to an 8 come as big joker (15), J (9), 9 (7), then the bomb of 2s (13); no
		// single 2 is offered.
		assertEquals(Arrays.asList("SINGLE@15", "SINGLE@9", "SINGLE@7", "BOMB@13"),
				shown(FollowFinder.findFollows(HAND, move("8"))));
		// Only the bomb beats Q Q Q K, since the 9s are the hand's only triple.
		assertEquals(Arrays.asList("BOMB@13"), shown(FollowFinder.findFollows(HAND, move("Q Q Q K"))));
		assertTrue(FollowFinder.findFollows(HAND, move("SJ BJ")).isEmpty());
		assertTrue(FollowFinder.findFollows(Hands.of("3 4"), move("2")).isEmpty());
	}

	@Test
	public void slideSelectBuildsAMoveAroundTheTouchedCards() {
		// Touching 4 5 6 gives the straight from 4 to 9; it is extended upward but does not reach
		// down to the 3.
		assertEquals(move("4 5 6 7 8 9"), HintFinder.findLead(picked("4 5 6"), HAND));
		assertEquals(move("J J"), HintFinder.findLead(picked("J J"), HAND));
		// When the picked cards do not all fit one move, the J is dropped and the straight 3 to 7
		// is kept.
		assertEquals(move("3 4 5 6 7"), HintFinder.findLead(picked("3 4 5 6 7 J"), Hands.of("3 4 5 6 7 J Q K")));
		assertNull(HintFinder.findLead(new Poker[0], HAND));
		assertEquals(move("J J"), HintFinder.findFollow(picked("J"), HAND, move("5 5")));
		// Touching a single 9 against a triple with a kicker gives 9 9 9 with the 4 as its kicker.
		assertEquals(move("9 9 9 4"), HintFinder.findFollow(picked("9"), HAND, move("6 6 6 K")));
		// A touched 4 cannot start a pair that beats 5 5, so there is no hint.
		assertNull(HintFinder.findFollow(picked("4"), HAND, move("5 5")));
		assertNull(HintFinder.findFollow(picked("3"), HAND, move("SJ BJ")));
	}
}
