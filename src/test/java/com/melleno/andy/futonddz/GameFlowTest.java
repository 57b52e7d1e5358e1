/*
 * End-to-end card games played through Screen's simulated touches. start() deals 17 cards to each
 * seat and 3 bottom cards, bidding then picks a landlord, and play runs until the table reaches
 * BILL, after which coins are settled and saved. Each test loops: it touches whichever button
 * group is showing, then lets time pass, and an iteration cap turns a stalled game into a failed
 * assertion. noDelays sets the table's minDelay and maxDelay to 0 through reflection, so the
 * computer seats move at once. The springDoublesTheStake test writes a fixed deal to card.dat
 * before starting, so its outcome is known in advance.
 */
package com.melleno.andy.futonddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTableState;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerState;
import com.melleno.andy.futonddz.view.ScrollableView;
import com.melleno.andy.singleddz.nopay.QuitGameDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w533dp-h320dp-hdpi")
public class GameFlowTest {
	private Screen screen;

	@After
	public void close() throws Exception {
		// Screen.close drops the engine, config and metrics singletons, so the next test's Screen
		// builds new ones.
		screen.close();
	}

	/** Touches the menu bar's start button and waits for the deal. */
	private GameEngine start() throws Exception {
		screen = new Screen();
		final GameEngine engine = screen.engine;
		// The engine keeps its widgets in private fields, so the start button is looked up by name
		// through reflection.
		screen.touch(screen.<Widget> field("leftMenuButton"));
		screen.waitFor(new Screen.Check() {
			public boolean done() {
				return engine.table.getState() != DdzTableState.WAIT;
			}
		});
		return engine;
	}

	/**
	 * Widgets are hidden by setting their alpha rather than by removing them, so only full opacity
	 * counts as shown.
	 */
	private static boolean shown(Widget widget) {
		return widget.getAlpha() == 255;
	}

	@Test
	public void wholeGame() throws Exception {
		final GameEngine engine = start();
		for (DdzPlayer seat : engine.table.getSeats()) {
			assertEquals(17, seat.getHand().size());
		}
		assertEquals(3, engine.table.getBottomCards().size());
		// The coin count is read before the game so the settlement can be checked against it.
		final int coins = engine.players[0].getCoins();
		// Bidding: the person touches "3 points" when asked.
		for (int i = 0; engine.table.getLandlord() == null; i++) {
			// 600 rounds of at least 100 ms give bidding about a minute before the test fails.
			assertTrue("bidding stalled", i < 600);
			if (shown(engine.bidButtonGroup)) {
				screen.touch(engine.bidButtonGroup.getChildren().get(3));
			}
			screen.run(100);
		}
		DdzPlayer landlord = engine.table.getLandlord();
		assertEquals(20, landlord.getHand().size());
		assertTrue(landlord.getHand().containsAll(engine.table.getBottomCards()));
		// The delays are zeroed only once bidding is over, so bidding runs with the table's normal
		// delays.
		noDelays(engine);
		boolean triedIllegal = false;
		boolean passed = false;
		for (int i = 0; engine.table.getState() != DdzTableState.BILL; i++) {
			assertTrue("play stalled", i < 3000);
			if (shown(engine.playButtonGroup)) {
				List<Poker> hand = engine.selfPlayer.getHand();
				int size = hand.size();
				// The illegal pair is tried once, while the hand still holds at least 15 cards, so
				// that the two taps fall on different cards.
				if (!triedIllegal && size >= 15) {
					// Two cards at least five apart in the sorted hand differ in rank: no move.
					int x = engine.cardPanel.getBounds().centerX();
					int y = engine.cardPanel.getBounds().bottom - 2;
					screen.tap(x, y);
					// The second tap lands two panel-heights to the right of the first. The
					// assertions that follow confirm it selected a second card of a different
					// rank.
					screen.tap(x + 2 * engine.cardPanel.getBounds().height(), y);
					List<Poker> selected = engine.cardPanel.getSelectedCards();
					assertEquals(2, selected.size());
					assertNotSame(selected.get(0).getRank(), selected.get(1).getRank());
					screen.touch(engine.playButtonC);
					// A rejected play leaves the hand the same size and the play buttons still
					// shown.
					assertEquals(size, engine.selfPlayer.getHand().size());
					assertTrue(shown(engine.playButtonGroup));
					triedIllegal = true;
				} else if (!passed && engine.table.getLastMove() != null) {
					// A computer seat played last; on the person's turn no clock shows.
					screen.run(1100);
					assertFalse(shown(engine.leftBidPanel) || shown(engine.rightBidPanel));
					// The person passes once, and only after a computer seat has made the last
					// move.
					screen.touch(engine.playButtonA);
					passed = true;
				} else {
					// The second child of the play group is touched first. If the group is still
					// showing afterwards, the move was not taken, and playButtonC is touched next.
					screen.touch(engine.playButtonGroup.getChildren().get(1));
					if (shown(engine.playButtonGroup)) {
						screen.touch(engine.playButtonC);
					}
				}
			}
			screen.run(50);
		}
		assertTrue(triedIllegal);
		screen.waitFor(new Screen.Check() {
			public boolean done() {
				return shown(engine.menuBar);
			}
		});
		int settled = engine.players[0].getCoins();
		// Any win or loss changes the coins, so an unchanged count would mean no settlement
		// happened.
		assertTrue(settled != coins);
		// Loading the player from storage confirms the settled coins were saved, not only held in
		// memory.
		assertEquals(settled, PlayerState.load(screen.activity, engine.players[0].getName(), -1).getCoins());
		assertNotNull(screen.activity.getSupportFragmentManager().findFragmentByTag("result_dialog"));
	}

	private static void noDelays(GameEngine engine) throws Exception {
		for (String delay : new String[] { "minDelay", "maxDelay" }) {
			Field field = engine.table.getClass().getDeclaredField(delay);
			field.setAccessible(true);
			field.setInt(engine.table, 0);
		}
	}

	/**
	 * A preset deal: the person gets (with the bottom cards) the rocket, the 2s, aces, kings and
	 * queens, the others two of each rank 3 to 10 and a jack, so nothing of theirs beats a lead of
	 * the person's: a spring.
	 */
	@Test
	public void springDoublesTheStake() throws Exception {
		// The person gets 17 indices here. The loops then add 17 for each computer seat (8 pairs
		// plus one), and the write below adds the last 3 as the bottom cards: 17 + 34 + 3 = 54.
		String deal = "36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,52,53,";
		for (int seat = 0; seat < 2; seat++) {
			for (int rank = 0; rank < 8; rank++) {
				// Seat s gets 4r+2s and 4r+2s+1 for each r. For example, seat 1 with r = 2 gets 10
				// and 11, so the two seats split every group of four among 0..31.
				deal += (4 * rank + 2 * seat) + "," + (4 * rank + 2 * seat + 1) + ",";
			}
			// Indices 32 and 33 are shared out, one to each seat.
			deal += (32 + seat) + ",";
		}
		// The deal file is written before start(), so it is already in place when the cards are
		// dealt.
		FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.dat"));
		writer.write(deal + "51,34,35\n");
		writer.close();
		final GameEngine engine = start();
		int coins = engine.players[0].getCoins();
		noDelays(engine);
		for (int i = 0; engine.table.getState() != DdzTableState.BILL; i++) {
			assertTrue("game stalled", i < 3000);
			if (shown(engine.bidButtonGroup)) {
				screen.touch(engine.bidButtonGroup.getChildren().get(3));
			} else if (shown(engine.playButtonGroup)) {
				screen.touch(engine.playButtonGroup.getChildren().get(1));
				if (shown(engine.playButtonGroup)) {
					screen.touch(engine.playButtonC);
				}
			}
			screen.run(50);
		}
		assertTrue(engine.selfPlayer.isLandlord());
		screen.waitFor(new Screen.Check() {
			public boolean done() {
				return shown(engine.menuBar);
			}
		});
		// Each farmer pays the room's base score times the bid, doubled by bombs and the spring.
		int stake = engine.getRoomConfig().baseScore * engine.table.getMultiplier().getMultiple() * 2;
		assertEquals(coins + 2 * stake, engine.players[0].getCoins());
		// Between games no clock shows.
		screen.run(1100);
		assertFalse(shown(engine.leftBidPanel) || shown(engine.rightBidPanel));
	}

	@Test
	public void recorderCountsTheOthersCardsOrIsOffered() throws Exception {
		final GameEngine engine = start();
		// On the person's turn the table waits, so the hands hold still.
		screen.waitFor(new Screen.Check() {
			public boolean done() {
				return shown(engine.bidButtonGroup) || shown(engine.playButtonGroup);
			}
		});
		Widget button = screen.field("recorderButton");
		// Its top right corner: the tip button covers its lower left.
		int x = button.getBounds().right - 3;
		int y = button.getBounds().top + 3;
		screen.tap(x, y);
		// With no recorder owned, the tap opens the offer. Confirming it without a paid answer
		// fails the purchase, so the panel stays hidden.
		screen.answerOffer("pay_dialog", R.drawable.pay_icon_card_remainder, R.id.pay_dialog_confirm);
		assertFalse(shown(engine.recorderPanel));
		assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(GameConfig.getInstance().hasRecorder());

		// Setting one recorder directly means the next tap opens the panel without an offer.
		GameConfig.getInstance().recorders = 1;
		screen.tap(x, y);
		assertTrue(shown(engine.recorderPanel));
		ScrollableView[] counts = screen.field("rankCounts");
		PokerRank[] ranks = PokerRank.values();
		// The panel lists ranks from highest to lowest, so count i belongs to ranks[length-1-i].
		// For example, count 0 matches the last enum constant.
		for (int i = 0; i < counts.length; i++) {
			int held = 0;
			for (DdzPlayer seat : engine.table.getSeats()) {
				for (Poker poker : seat.getHand()) {
					// Only cards held by the other two seats are counted; the person's own cards
					// are left out.
					held += seat != engine.selfPlayer && poker.getRank() == ranks[ranks.length - 1 - i] ? 1 : 0;
				}
			}
			assertEquals(ranks[ranks.length - 1 - i].name(), held, counts[i].getOffset());
		}
	}

	@Test
	public void backDuringAGameQuitsWithThePenalty() throws Exception {
		GameEngine engine = start();
		int coins = engine.players[0].getCoins();
		// The penalty is eight times the room's base score, and the quit dialog's tip must show
		// that figure.
		int penalty = engine.getRoomConfig().baseScore * 8;
		screen.activity.onBackPressed();
		screen.run(100);
		QuitGameDialog dialog = (QuitGameDialog) screen.activity.getSupportFragmentManager()
				.findFragmentByTag("quit_game_dialog_tag");
		TextView tip = (TextView) dialog.getDialog().findViewById(R.id.text_view_quit_game_tip);
		assertTrue(tip.getText().toString().contains(String.valueOf(penalty)));
		long row = GameConfig.getInstance().startLogId;
		SecurityManager manager = System.getSecurityManager();
		// Quitting ends the process. This manager allows every permission except exit, which it
		// turns into a SecurityException that the catch below swallows.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			dialog.getDialog().findViewById(R.id.image_btn_must_quit).performClick();
			screen.run(100);
		} catch (SecurityException expected) {
		} finally {
			// The previous manager is restored in finally, so later tests run under it even if the
			// click throws.
			System.setSecurityManager(manager);
		}
		// The penalty must already be saved to storage by the time the exit is attempted.
		assertEquals(coins - penalty, PlayerState.load(screen.activity, engine.players[0].getName(), -1).getCoins());
		SQLiteDatabase db = screen.activity.openOrCreateDatabase("startup", 0, null);
		Cursor cursor = db.rawQuery("select shutdown_time from start_log where id = ?", new String[] { String.valueOf(row) });
		// Quitting must have given this launch's start_log row a shutdown time greater than 0.
		assertTrue(cursor.moveToFirst() && cursor.getLong(0) > 0);
		cursor.close();
		db.close();
	}
}
