/*
 * Robolectric tests of the plugin event path when no plugin can load: starting the SDK must
 * broadcast a failed load, an uploaded record waits in a queue until a broadcast reports a loaded
 * plugin, a query answers null, and the validator checks the package name extra.
 * PluginLoader.instance, RecordEvent.RPluginReceiver and RecordEvent.pendingRecords are static and
 * would carry over from one test to the next, so freshSdk resets all three before each test.
 */
package com.mellario.pay.sdk.normal.zimon.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.mellario.pay.sdk.normal.zimon.EpsApplication;
import com.mellario.pay.sdk.normal.zimon.util.IntentValidator;
import com.mellario.pay.sdk.normal.zimon.util.PluginConstants;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginEventsTest {
	private Application app;

	@Before
	public void freshSdk() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the loader singleton, the receiver and the queue makes each test behave as a
		// first start of the SDK in a new process.
		PluginLoader.instance = null;
		RecordEvent.RPluginReceiver = null;
		RecordEvent.pendingRecords.clear();
	}

	@Test
	public void startWithoutPluginBroadcastsFailedLoad() throws Exception {
		final List<Intent> received = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(PluginConstants.ACTION_PREFIX + PluginConstants.PLUGIN_NAME),
				Context.RECEIVER_NOT_EXPORTED);

		new EpsApplication().onStart(app);
		// The broadcast is delivered through the main looper, so each round sleeps 10 ms and then
		// drains the looper. The loop stops at the first intent or after 500 rounds, about 5 s.
		for (int i = 0; i < 500 && received.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, received.size());
		Intent intent = received.get(0);
		assertTrue(intent.hasExtra(PluginConstants.EXTRA_RESULT));
		assertFalse(intent.getBooleanExtra(PluginConstants.EXTRA_RESULT, true));
		// The failure broadcast carries this app's package name, so the validator accepts it.
		assertTrue(IntentValidator.validate(app, intent));
		assertFalse(PluginLoader.getInstance(app).isDclLoaded(PluginConstants.PLUGIN_NAME));
	}

	@Test
	public void uploadCachesTheRecordUntilThePluginLoads() throws Exception {
		RecordEvent record = new RecordEvent("custom");
		record.put("level", 3);
		// While no plugin is loaded, upload answers -1 and keeps a copy of the record, with its
		// "level" value of 3, at the head of the queue.
		assertEquals(-1, record.upload(app));
		assertEquals(1, RecordEvent.pendingRecords.size());
		assertEquals(3, RecordEvent.pendingRecords.peek().get("level"));

		// The loader's broadcast of a loaded plugin makes the event send its cached records again.
		app.sendBroadcast(new Intent(PluginConstants.ACTION_PREFIX + PluginConstants.PLUGIN_NAME)
				.putExtra(PluginConstants.EXTRA_PACKAGE_NAME, app.getPackageName())
				.putExtra(PluginConstants.EXTRA_RESULT, true));
		shadowOf(Looper.getMainLooper()).idle();
		// The queued records are resent after the looper has delivered the broadcast, so the test
		// polls the queue up to 50 times at 100 ms intervals.
		for (int i = 0; i < 50 && !RecordEvent.pendingRecords.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(RecordEvent.pendingRecords.isEmpty());
	}

	@Test
	public void queryWithoutPluginAnswersNull() {
		assertNull(new QueryEvent("balance").query(app));
	}

	@Test
	public void validatorAcceptsOnlyThisAppsBroadcast() {
		Intent ours = new Intent().putExtra(PluginConstants.EXTRA_PACKAGE_NAME, app.getPackageName());
		Intent theirs = new Intent().putExtra(PluginConstants.EXTRA_PACKAGE_NAME, "org.other.app");
		assertTrue(IntentValidator.validate(app, ours));
		assertFalse(IntentValidator.validate(app, theirs));
		// An intent with no package name extra is rejected as well.
		assertFalse(IntentValidator.validate(app, new Intent()));
	}
}
