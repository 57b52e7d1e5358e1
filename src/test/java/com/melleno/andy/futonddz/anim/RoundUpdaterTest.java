/*
 * Checks that settling a finished round moves coins by the room's base score times the round's
 * multiple, counts a win or a loss, and saves the coins. playAndSettle drives a real DdzTable to
 * BILL, fills a RoundResult and passes both to RoundUpdater.update with the PlayerState array, the
 * winner and the landlord. Coins are then read from that array or, for a seat not read there,
 * through PlayerState.load, which only sees what was saved.
 */
package com.melleno.andy.futonddz.anim;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTableState;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.melleno.andy.futonddz.domain.PlayerState;
import com.melleno.andy.futonddz.domain.RoundResult;
import com.melleno.andy.futonddz.domain.RoundState;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundUpdaterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Move move(CardType type, Poker... cards) {
		Move move = new Move();
		move.setType(type);
		move.setCards(cards);
		return move;
	}

	/**
	 * Three people's seats; seat 1 bids 3. The landlord wins by leading a bomb that empties its
	 * hand (a spring), or loses when seat 2 beats its lead with its last card (an anti-spring).
	 * Then the game is settled in room 1 the way the table's listener settles it; returns the
	 * multiple it is settled with.
	 */
	private int playAndSettle(boolean landlordWins, PlayerState[] states) {
		DdzPlayer[] seats = { new DdzPlayer("a", 0, true), new DdzPlayer("b", 1, true), new DdzPlayer("c", 2, true) };
		DdzTable table = new DdzTable(seats);
		table.dealCards();
		table.startGame();
		table.onBid(seats[1], 3);
		DdzPlayer winner = seats[1];
		if (landlordWins) {
			// The dealt hand is replaced after the bid, so the led bomb is all the landlord holds
			// and ends the game.
			seats[1].setHand(new ArrayList<Poker>(Arrays.asList(Poker.CLUBS_3, Poker.DIAMONDS_3, Poker.HEARTS_3, Poker.SPADES_3)));
			table.onPlay(seats[1], move(CardType.BOMB, Poker.CLUBS_3, Poker.DIAMONDS_3, Poker.HEARTS_3, Poker.SPADES_3));
		} else {
			seats[1].setHand(new ArrayList<Poker>(Arrays.asList(Poker.CLUBS_3, Poker.CLUBS_4)));
			seats[2].setHand(new ArrayList<Poker>(Arrays.asList(Poker.SPADES_2)));
			table.onPlay(seats[1], move(CardType.SINGLE, Poker.CLUBS_3));
			table.onFollow(seats[2], move(CardType.SINGLE, Poker.SPADES_2));
			winner = seats[2];
		}
		assertEquals(DdzTableState.BILL, table.getState());

		// With no fee the coins won equal the coins lost, and each change is a whole number of
		// units of base score times multiple.
		table.getRound().setBaseScore(RoundState.rooms[1].baseScore);
		table.getRound().setFee(0);
		RoundResult result = new RoundResult();
		result.firstPlayer = seats[1].getSeatIndex();
		result.rate = table.getMultiplier().getMultiple();
		result.bombCount = 1;
		result.maxBombs = 1;
		RoundUpdater.update(context, table, result, states, winner, seats[1]);
		// The table's multiplier is the bid of 3, doubled by the bomb only when the landlord wins
		// (3 << 1 = 6, else 3). The round's multiple returned below is twice that, 12 or 6, so
		// settling doubles it for these endings.
		assertEquals(3 << (landlordWins ? 1 : 0), table.getMultiplier().getMultiple());
		return table.getRound().getMultiple();
	}

	private static PlayerState[] players() {
		return new PlayerState[] { new PlayerState("a", 10000), new PlayerState("b", 10000), new PlayerState("c", 10000) };
	}

	@Test
	public void coinsMoveByRoomAndMultipleAndAreSaved() {
		PlayerState[] states = players();
		int multiple = playAndSettle(true, states);
		assertEquals(12, multiple);
		int unit = RoundState.rooms[1].baseScore * multiple;
		assertEquals(10000 + 2 * unit, states[1].getCoins());
		assertEquals(10000 - unit, states[0].getCoins());
		// Seat c is loaded with a default of 0, so a match shows its new coins were saved.
		assertEquals(10000 - unit, PlayerState.load(context, "c", 0).getCoins());
		assertEquals(1, states[1].getWins());

		states = players();
		// Anti-spring at multiple 6: the landlord loses two units and seat 2 gains one.
		assertEquals(6, playAndSettle(false, states));
		unit = RoundState.rooms[1].baseScore * 6;
		assertEquals(10000 - 2 * unit, PlayerState.load(context, "b", 0).getCoins());
		assertEquals(10000 + unit, states[2].getCoins());
		assertEquals(1, states[1].getLosses());
	}
}
