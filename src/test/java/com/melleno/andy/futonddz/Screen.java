/*
 * A test harness that builds GameActivity with Robolectric and does the device host's part, so the
 * game runs without a real screen. Construction swaps in a render thread that ends at once, sends
 * the surface callbacks and runs the looper. After that, run advances the main looper's clock in
 * 20 ms steps while real time passes for the game's threads. Touches go to the game view as
 * down/up pairs, each followed by a short run so the effects show. close must be called after
 * every test, because the engine, config and metrics singletons and the image cache would
 * otherwise carry over into the next Screen.
 */
package com.melleno.andy.futonddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dravefen.canvasgame.ui.GameView;
import com.dravefen.canvasgame.ui.Widget;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.view.ImageCache;
import com.melleno.andy.futonddz.view.ScreenMetrics;
import com.melleno.andy.singleddz.nopay.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The launcher activity with the host's part done as a device would: the game view gets its
 * surface callbacks, the main looper and the clock run, touches go to the game view.
 */
final class Screen {
	/**
	 * A condition that waitFor checks between short runs.
	 */
	interface Check {
		boolean done();
	}

	final GameActivity activity;
	final GameEngine engine;

	Screen() throws Exception {
		// Media files play as on a device: any asset is a playable track.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		// setup() takes the activity through create, start and resume before the engine is
		// fetched.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		engine = GameEngine.getInstance();
		Rect size = engine.gameView.getViewRoot().getBounds();
		// This host's surface gives no canvas, so the render thread would only spin: it is swapped
		// for one of a shut-down view, which ends at once, and save() draws the screen instead.
		GameView idle = new GameView(activity);
		idle.setShutdown(true);
		Field render = GameView.class.getDeclaredField("mGameThread");
		render.setAccessible(true);
		// The thread is swapped before surfaceCreated below, so the view runs the shut-down view's
		// thread.
		render.set(engine.gameView, render.get(idle));
		engine.gameView.surfaceCreated(engine.gameView.getHolder());
		engine.gameView.surfaceChanged(engine.gameView.getHolder(), PixelFormat.RGBA_8888, size.width(), size.height());
		// 300 ms lets the messages posted during the surface callbacks run.
		run(300);
	}

	/** Lets the main looper, the clock and the game's threads run for about ms of real time. */
	void run(long ms) {
		// Real time bounds the loop, and each 10 ms sleep gives the game's threads time to work.
		// Each round also moves the looper's clock 20 ms, so run(100) gives about 10 rounds and up
		// to about 200 ms of looper time.
		for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	void waitFor(Check check) {
		// 3000 rounds of at least 20 ms each allow at least a minute before the wait times out.
		for (int i = 0; i < 3000 && !check.done(); i++) {
			run(20);
		}
		// The condition is checked once more, so one met during the last round still passes.
		if (!check.done()) {
			throw new AssertionError("timed out");
		}
	}

	void touch(Widget widget) {
		tap(widget.getBounds().centerX(), widget.getBounds().centerY());
	}

	void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		engine.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down in event time, at the same point.
		engine.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Running 50 ms lets the game react before the caller inspects the result.
		run(50);
	}

	/** Checks that the pay dialog with this tag shows this icon, then taps its button with this id. */
	void answerOffer(String tag, int icon, int button) {
		Dialog offer = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		assertTrue(offer.isShowing());
		// The resource ID the icon was created from shows which offer is up, before any button is
		// pressed.
		assertEquals(icon, shadowOf(((ImageView) offer.findViewById(R.id.pay_dialog_icon)).getDrawable()).getCreatedFromResId());
		offer.findViewById(button).performClick();
		run(100);
	}

	/** A private field of the engine (a widget the tests touch or read). */
	@SuppressWarnings("unchecked")
	<T> T field(String name) throws Exception {
		Field field = GameEngine.class.getDeclaredField(name);
		field.setAccessible(true);
		// The cast is unchecked, so a caller expecting the wrong type gets a ClassCastException
		// where it uses the value.
		return (T) field.get(engine);
	}

	/** Draws the root widget onto a bitmap and saves it as target/name. */
	File save(String name) throws Exception {
		Rect size = engine.gameView.getViewRoot().getBounds();
		Bitmap bitmap = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888);
		// The full root bounds are passed as the area to draw.
		engine.gameView.getViewRoot().drawIfDirty(new Canvas(bitmap), new Rect(size));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		File file = new File("target", name).getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Stops the game's threads and drops the singletons and caches, as a new process starts without them. */
	void close() throws Exception {
		engine.gameView.surfaceDestroyed(engine.gameView.getHolder());
		// The image cache is kept as an instance rather than nulled, so its maps are cleared to
		// stop the next activity from reusing these bitmaps.
		ImageCache.getInstance().bitmaps.clear();
		ImageCache.getInstance().bitmapArrays.clear();
		// Each of these classes keeps its singleton in a static field named instance; setting it
		// to null makes the next getInstance build a new one.
		for (Class<?> type : new Class<?>[] { GameEngine.class, GameConfig.class, ScreenMetrics.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
