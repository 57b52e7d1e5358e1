package com.melleno.andy.futonddz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTableState;
import com.melleno.andy.futonddz.db.StartLogDb;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.service.DownloadService;
import com.melleno.andy.futonddz.view.PackBadge;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The other games' downloads and the start-log report, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w533dp-h320dp-hdpi")
public class PublisherServerTest {
	private Screen screen;
	/**
	 * Requests are added on the server's handler threads, under a lock on the list itself.
	 */
	private final List<String> requests = new ArrayList<String>();
	private HttpServer server;

	/** A server on a free port of 127.0.0.1 that records each request and hands it to handler. */
	private String serve(final HttpHandler handler) throws IOException {
		// Port 0 asks the system for a free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				synchronized (requests) {
					requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				}
				handler.handle(exchange);
				// The wrapper closes every exchange after its handler runs, so the handlers never
				// close one themselves.
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void close() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		if (screen != null) {
			screen.close();
		}
	}

	@Test
	public void touchingDDownloadsItsGameOnceAndWithoutAServerTheTableGoesOn() throws Exception {
		screen = new Screen();
		final byte[] file = new byte[100000];
		// The fixed seed gives the same 100000 bytes on every run.
		new Random(1).nextBytes(file);
		final CountDownLatch rest = new CountDownLatch(1);
		GameConfig.getInstance().downloadUrl = serve(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, file.length);
				// Half the body is sent, then the handler blocks on rest. This holds the download
				// at the halfway point until the test releases it, or for at most 10 s.
				exchange.getResponseBody().write(file, 0, file.length / 2);
				exchange.getResponseBody().flush();
				try {
					rest.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				exchange.getResponseBody().write(file, file.length / 2, file.length - file.length / 2);
			}
		});
		Widget d = screen.field("menuButtonD");
		final PackBadge badge = screen.field("ddzBadge");
		final Field progress = PackBadge.class.getDeclaredField("progress");
		progress.setAccessible(true);
		screen.touch(d);
		screen.waitFor(new Screen.Check() {
			public boolean done() {
				try {
					// A progress value of 50 matches the half already sent: 50000 of 100000 bytes.
					return badge.getAlpha() == 255 && progress.getInt(badge) == 50;
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		});
		// This second touch comes while the transfer is held; the single recorded request shows it
		// did not start another download.
		screen.touch(d);
		rest.countDown();
		final DownloadService service = DownloadService.getInstance();
		Screen.Check ended = new Screen.Check() {
			public boolean done() {
				return !service.hasActiveTasks();
			}
		};
		screen.waitFor(ended);
		assertEquals(1, requests.size());
		assertEquals("/ddz.apk ", requests.get(0));
		// The saved file must equal the served bytes exactly, so both halves arrived in order.
		assertArrayEquals(file, Files.readAllBytes(new File(screen.activity.getFilesDir(), "ddz.apk").toPath()));
		assertEquals(0, badge.getAlpha());

		// With the server stopped, the download fails, the badge stays hidden, and the start
		// button still deals.
		server.stop(0);
		screen.touch(d);
		screen.waitFor(ended);
		assertEquals(0, badge.getAlpha());
		screen.touch(screen.<Widget> field("leftMenuButton"));
		screen.waitFor(new Screen.Check() {
			public boolean done() {
				return screen.engine.table.getState() != DdzTableState.WAIT;
			}
		});
	}

	/** Runs the main looper until the start log holds no row but this launch's, for up to 5 s. */
	private String waitForReport(Application app) throws InterruptedException {
		String report = null;
		// 250 rounds of 20 ms make up the 5 s limit; a null report ends the loop early.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			report = StartLogDb.buildReport(app, new ArrayList<Long>());
			if (report == null) {
				break;
			}
			Thread.sleep(20);
		}
		return report;
	}

	@Test
	public void launchReportsTheEarlierRowsAndDeletesThemOnlyWhenAccepted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With this test's own launch, two earlier rows.
		StartLogDb.insertStartLog(app);
		GameConfig.getInstance().reportUrl = serve(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, -1);
			}
		}) + "report";
		// onCreate records this launch and reports the earlier rows, and the server answers 200
		// with no body.
		app.onCreate();
		assertNull(waitForReport(app));
		assertEquals(1, requests.size());
		// The recorded entry is the URI, a space and the body, and it splits on ';' into the two
		// earlier rows.
		assertEquals(2, requests.get(0).split(";").length);
		// This launch's own row is kept; updating its shutdown time changes exactly one row.
		assertEquals(1, StartLogDb.updateShutdownTime(app, GameConfig.getInstance().startLogId, 1L));

		server.stop(0);
		long earlier = GameConfig.getInstance().startLogId;
		app.onCreate();
		// With the server down, the report is not accepted, so the previous launch's row stays and
		// is the one row left in the report.
		assertEquals(1, waitForReport(app).split(";").length);
		assertEquals(1, StartLogDb.updateShutdownTime(app, earlier, 1L));
	}
}
