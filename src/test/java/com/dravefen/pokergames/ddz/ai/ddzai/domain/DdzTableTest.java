/*
 * Runs DdzTable end to end with PresetDeck deals written to a temporary card.dat. It covers an
 * all-computer game that must redeal after everyone passes, a game with one human seat whose turns
 * the test plays, and the order in which preset deals and then shuffled deals are used. Recorder
 * listens to the table, counting deals, bombs and multiplier events and logging every lead or
 * follow that PlayValidator rejects, so each test can check legality and scoring once control
 * returns. Each game goes through reset, dealCards and startGame in that order.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravefen.pokergames.ddz.ai.Hands;
import com.dravefen.pokergames.ddz.ai.search.FollowFinder;
import com.dravefen.pokergames.ddz.ai.search.MoveLister;
import com.dravefen.pokergames.ddz.ai.search.PlayValidator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The table's jobs: a computer game, a human seat, preset deals. */
public class DdzTableTest {
	/** A deal (card.dat form) where every seat passes. */
	private static final String ALL_PASS = "15,30,47,13,27,9,1,5,2,40,10,3,20,23,46,11,12,24,39,7,21,52,48,25,"
			+ "49,38,16,6,14,44,19,41,26,51,28,31,4,22,45,35,42,34,17,29,53,18,32,43,33,37,36,8,0,50,";

	/**
	 * The file name is fixed and TemporaryFolder.newFile refuses an existing file, so cardDat can
	 * be called only once per test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Seat 0 holds the rocket, four 2s and four aces; the other cards follow in rank order, so bombs abound. */
	private static String bombDeal() {
		// Hands.of returns an ArrayList, so every card not yet listed can be appended in Poker
		// order to make a full 54-card line.
		List<Poker> deck = Hands.of("BJ SJ 2 2 2 2 A A A A K K 3 5 7 9 J");
		StringBuilder line = new StringBuilder();
		for (Poker p : Poker.values())
			if (!deck.contains(p))
				deck.add(p);
		for (Poker p : deck)
			line.append(p.ordinal()).append(',');
		return line.toString();
	}

	private String cardDat(String... deals) throws Exception {
		File file = tmp.newFile("card.dat");
		// Writes one deal per line in the order given; the last test checks that PresetDeck hands
		// them out in that order.
		FileWriter writer = new FileWriter(file);
		for (String deal : deals)
			writer.write(deal + "\n");
		writer.close();
		return file.getPath();
	}

	/** Records the game and every move that is not a legal lead or follow. */
	private static class Recorder implements TableListener {
		final DdzTable table;
		final List<String> illegal = new ArrayList<String>();
		/**
		 * deals counts onDealt calls, so a redeal shows as 2. bombs is compared with
		 * multipleEvents so that every bomb or rocket matches one multiplier change.
		 */
		int deals, bombs, multipleEvents;
		/**
		 * turn is set by both bid turns and play turns, so it names whoever the table is waiting
		 * on.
		 */
		DdzPlayer winner, turn;

		Recorder(DdzTable table) {
			this.table = table;
			table.setListener(this);
		}

		public void onBidTurn(DdzPlayer player) {
			turn = player;
		}

		public void onBid(DdzPlayer player, int bid) {
		}

		public void onLandlordChosen(DdzPlayer landlord) {
			// When chosen, the landlord must hold 17 dealt cards plus the 3 bottom cards.
			assertEquals(20, landlord.getHand().size());
		}

		public void onDealt() {
			deals++;
		}

		public void onTurn(DdzPlayer player, Move last) {
			turn = player;
		}

		public void onPlay(DdzPlayer player, Move move) {
			count(move);
			if (PlayValidator.parse(Arrays.asList(move.getCards())) == null)
				illegal.add("lead " + move);
		}

		public void onFollow(DdzPlayer player, Move move) {
			// A null follow is a pass, with nothing to count or check.
			if (move == null)
				return;
			count(move);
			// The check reads table.getLastMove() inside the callback, so it relies on the table
			// still reporting the move being answered when onFollow fires.
			if (PlayValidator.parseAgainst(Arrays.asList(move.getCards()), table.getLastMove()) == null)
				illegal.add(move + " on " + table.getLastMove());
		}

		private void count(Move move) {
			if (move.getType() == CardType.BOMB || move.getType() == CardType.ROCKET)
				bombs++;
		}

		public void onMultipleChanged(int multiple) {
			multipleEvents++;
		}

		public void onGameOver(DdzPlayer winner) {
			this.winner = winner;
		}
	}

	@Test
	public void computerGameRedealsWhenAllPassThenPlaysToBill() throws Exception {
		DdzPlayer[] seats = { new DdzPlayer("a", 0, false), new DdzPlayer("b", 1, false), new DdzPlayer("c", 2, false) };
		DdzTable table = new DdzTable(seats);
		// ALL_PASS comes first and makes every seat pass, which forces a redeal from bombDeal;
		// hence two deals.
		table.setDealer(new PresetDeck(cardDat(ALL_PASS, bombDeal())));
		Recorder game = new Recorder(table);
		table.reset();
		table.dealCards();
		table.startGame();

		assertEquals(2, game.deals);
		assertEquals(DdzTableState.BILL, table.getState());
		assertTrue(game.illegal.toString(), game.illegal.isEmpty());
		assertTrue(game.winner.getHand().isEmpty());
		assertEquals(game.bombs, game.multipleEvents);
		// Each bomb or rocket doubles the stake: a bid of 3 with two bombs gives 3 << 2 = 12, and
		// the table's multiplier and the round must both agree.
		assertEquals(table.getHighestBid() << game.bombs, table.getMultiplier().getMultiple());
		assertEquals(table.getHighestBid() << game.bombs, table.getRound().getMultiple());
	}

	@Test
	public void humanSeatWaitsForItsTurnsAndIsDrivenFromOutside() throws Exception {
		DdzPlayer me = new DdzPlayer("me", 0, true);
		DdzPlayer left = new DdzPlayer("left", 1, false);
		DdzTable table = new DdzTable(new DdzPlayer[] { left, new DdzPlayer("right", 2, false), me });
		table.setDealer(new PresetDeck(cardDat(ALL_PASS)));
		Recorder game = new Recorder(table);
		table.reset();
		table.dealCards();
		table.startGame();
		// With a human seat, startGame returns during bidding as soon as it is the human's turn.
		assertEquals(DdzTableState.CALL_LOAD, table.getState());
		assertSame(me, game.turn);

		// Bidding 1 makes me the landlord with the lead, so there is no last move yet.
		table.onBid(me, 1);
		assertSame(me, table.getLandlord());
		assertSame(me, game.turn);
		assertNull(table.getLastMove());
		// left is not on turn, so onPlay must throw IllegalArgumentException.
		try {
			table.onPlay(left, PlayValidator.parse(left.getHand().subList(0, 1)));
			fail("a move out of turn is refused");
		} catch (IllegalArgumentException expected) {
		}
		// The computer seats act between the human's calls, and every pass of this loop checks
		// that the turn has come back to me. A lead takes the last entry of listMoves; a follow
		// takes the first entry of findFollows, or passes with null when nothing beats.
		while (table.getState() != DdzTableState.BILL) {
			assertSame(me, game.turn);
			Move last = table.getLastMove();
			if (last == null) {
				List<Move> leads = MoveLister.listMoves(me.getHand());
				table.onPlay(me, leads.get(leads.size() - 1));
			} else {
				List<Move> follows = FollowFinder.findFollows(me.getHand(), last);
				table.onFollow(me, follows.isEmpty() ? null : follows.get(0));
			}
		}
		assertTrue(game.illegal.toString(), game.illegal.isEmpty());
		assertTrue(game.winner.getHand().isEmpty());
	}

	@Test
	public void presetDealsComeInFileOrderThenShuffledDeals() throws Exception {
		DdzPlayer[] seats = { new DdzPlayer("a", 0, false), new DdzPlayer("b", 1, false), new DdzPlayer("c", 2, false) };
		DdzTable table = new DdzTable(seats);
		table.setDealer(new PresetDeck(cardDat(bombDeal(), ALL_PASS)));
		// Rebuilds each expected deck from the same strings by mapping every number back through
		// Poker.values().
		for (String deal : new String[] { bombDeal(), ALL_PASS }) {
			List<Poker> deck = new ArrayList<Poker>();
			for (String n : deal.split(","))
				deck.add(Poker.values()[Integer.parseInt(n)]);
			table.reset();
			table.dealCards();
			// Seat 1 gets cards 17 to 33 of the file line and the bottom gets the last three in
			// file order. The hand is compared as a set, so its order does not matter.
			assertEquals(new HashSet<Poker>(deck.subList(17, 34)), new HashSet<Poker>(seats[1].getHand()));
			assertEquals(deck.subList(51, 54), table.getBottomCards());
		}
		// With both file deals used up, and again with a file that does not exist, dealing must
		// still give a full 54-card deal.
		assertFullDeck(table);
		table.setDealer(new PresetDeck(new File(tmp.getRoot(), "missing.dat").getPath()));
		assertFullDeck(table);
	}

	private static void assertFullDeck(DdzTable table) {
		table.reset();
		table.dealCards();
		// A set makes a duplicated card show up as a count below 54.
		HashSet<Poker> cards = new HashSet<Poker>(table.getBottomCards());
		for (DdzPlayer p : table.getSeats()) {
			assertEquals(17, p.getHand().size());
			cards.addAll(p.getHand());
		}
		assertEquals(54, cards.size());
		assertNotNull(table.getStats());
	}
}
