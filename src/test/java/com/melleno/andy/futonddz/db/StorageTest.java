/*
 * Checks that settings, player coins and the exit flag come back after a save and a load, and that
 * the chosen room follows the coins. It also checks that the start log reports and deletes every
 * launch but the current one. GameConfig and ExitGuard are singletons, so each test writes fields,
 * saves them, overwrites them in memory and loads them again to prove the values came from
 * storage.
 */
package com.melleno.andy.futonddz.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerState;
import com.melleno.andy.futonddz.domain.RoundState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsPlayerAndExitFlagSurviveARestart() {
		GameConfig config = GameConfig.getInstance();
		config.roomLevel = 2;
		config.roleNoticeShown = true;
		config.recorders = 3;
		config.save(context);
		PlayerState.save(context, new PlayerState("p", 777));
		ExitGuard.getInstance().setExiting(true);
		ExitGuard.getInstance().save(context);
		assertFalse(ExitGuard.getInstance().isBusy());

		// Clearing the fields in memory means the asserts below pass only if load reads back what
		// save wrote.
		config.roomLevel = 0;
		config.roleNoticeShown = false;
		config.recorders = 0;
		ExitGuard.getInstance().setExiting(false);
		config.load(context);
		ExitGuard.getInstance().load(context);
		assertEquals(2, config.roomLevel);
		assertTrue(config.roleNoticeShown);
		assertEquals(3, config.recorderCount());
		assertTrue(ExitGuard.getInstance().isExiting());
		assertEquals(777, PlayerState.load(context, "p", 5).getCoins());
		// A name never saved gets the default passed to load, here 5.
		assertEquals(5, PlayerState.load(context, "q", 5).getCoins());
	}

	@Test
	public void roomsFollowTheCoinsUpToTheChosenLevel() {
		GameConfig config = GameConfig.getInstance();
		assertSame(RoundState.rooms[0], config.roomFor(0));
		// Exactly room 1's minimum coins already places the player in room 1, so the minimum is
		// inclusive.
		assertSame(RoundState.rooms[1], config.roomFor(RoundState.rooms[1].minCoins));
		config.roomLevel = 1;
		// Plenty of coins still give room 1 at level 1, so the chosen level caps the room.
		// getRoomHistory()[1] is the current room and [0] the one before it.
		config.updateCoins(1000000);
		assertSame(RoundState.rooms[1], config.getRoomHistory()[1]);
		// A level past the last room stays in the last one.
		config.roomLevel = RoundState.rooms.length;
		config.updateCoins(1000000);
		assertSame(RoundState.rooms[RoundState.rooms.length - 1], config.getRoomHistory()[1]);
		assertSame(RoundState.rooms[1], config.getRoomHistory()[0]);
		// Coins that no longer afford the room move the player down.
		config.updateCoins(RoundState.rooms[1].minCoins);
		assertSame(RoundState.rooms[1], config.getRoomHistory()[1]);
		assertEquals(1, config.roomLevel);
	}

	@Test
	public void startLogReportsAndDeletesTheOtherLaunches() {
		// GameConfig holds the id of this launch's start-log row; a positive id means the row was
		// written.
		long launch = GameConfig.getInstance().startLogId;
		assertTrue(launch > 0);
		assertEquals(1, StartLogDb.updateShutdownTime(context, launch, 99L));
		List<Long> earlier = new ArrayList<Long>();
		for (int i = 0; i < 7; i++) {
			earlier.add(StartLogDb.insertStartLog(context));
		}
		assertEquals(1, StartLogDb.updateShutdownTime(context, earlier.get(0), 1234L));
		// The count of changed rows is 0 for an id with no row.
		assertEquals(0, StartLogDb.updateShutdownTime(context, 1000L, 1L));

		List<Long> ids = new ArrayList<Long>();
		// buildReport leaves out the current launch and fills ids with the rows it reports. With
		// seven earlier rows it reports the first six in insertion order, one per ";"-separated
		// entry, and the first entry carries its shutdown time 1234.
		String report = StartLogDb.buildReport(context, ids);
		assertEquals(6, report.split(";").length);
		assertEquals(earlier.subList(0, 6), ids);
		assertTrue(report.split(";")[0].contains(",1234,"));
		assertEquals(6, StartLogDb.deleteLogs(context, ids));

		ids.clear();
		assertEquals(1, StartLogDb.buildReport(context, ids).split(";").length);
		assertEquals(earlier.subList(6, 7), ids);
		StartLogDb.deleteLogs(context, ids);
		// Once only the current launch is left, the report is null rather than empty.
		assertNull(StartLogDb.buildReport(context, new ArrayList<Long>()));
	}
}
