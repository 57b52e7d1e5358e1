/*
 * Opens the game once through Screen and checks the first frame. The three seat widgets must be
 * attached to the root, fully opaque, non-empty and inside the root's bounds. The counter must
 * show the person's coins, and the menu bar must hold the start button.
 */
package com.melleno.andy.futonddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravefen.canvasgame.ui.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app: `mvn -q test -Dtest=LaunchTest` builds the launcher activity, runs it as a
 * device would and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w533dp-h320dp-hdpi")
public class LaunchTest {
	private Screen screen;

	@After
	public void close() throws Exception {
		// Clearing the singletons lets the next test build a fresh Screen.
		screen.close();
	}

	@Test
	public void launchShowsTheTableWithSeatsCoinsAndStartButton() throws Exception {
		screen = new Screen();
		GameEngine engine = screen.engine;
		Widget root = engine.gameView.getViewRoot();
		for (String seat : new String[] { "bottomSeat", "leftSeat", "rightSeat" }) {
			Widget widget = screen.field(seat);
			assertTrue(seat, root.getChildren().contains(widget) && widget.getAlpha() == 255
					&& root.getBounds().contains(widget.getBounds()) && !widget.getBounds().isEmpty());
		}
		// On launch, the bottomCardCount widget's offset shows the person's coin count.
		assertEquals(engine.players[0].getCoins(), engine.bottomCardCount.getOffset());
		Widget start = screen.field("leftMenuButton");
		assertTrue(engine.menuBar.getAlpha() == 255 && engine.menuBar.getChildren().contains(start));
		File png = screen.save("screen.png");
		System.out.println("Screen saved to " + png);
		// A non-empty file shows that drawing and PNG compression both produced output.
		assertTrue(png.length() > 0);
	}
}
