/*
 * Keeps one in-memory exiting flag for the process, mirrored to the "exit_guard" preferences. load
 * reads it, giving false if it was never stored, and setExiting changes only memory, so save must
 * follow for the flag to persist.
 */
package com.melleno.andy.futonddz.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the app was left through its own exit. While the flag could not be written
 * the guard is busy, and the process is not killed, so the write is not lost.
 */
public final class ExitGuard {

	private static ExitGuard instance;

	private boolean exiting;

	private boolean busy;

	public static ExitGuard getInstance() {
		if (instance == null) {
			instance = new ExitGuard();
		}
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("exit_guard", Context.MODE_PRIVATE);
	}

	public void load(Context context) {
		exiting = prefs(context).getBoolean("exiting", false);
	}

	public void save(Context context) {
		// commit writes synchronously and returns false on failure, so busy stays true until a
		// later save succeeds.
		busy = !prefs(context).edit().putBoolean("exiting", exiting).commit();
	}

	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}

	public boolean isExiting() {
		return exiting;
	}

	public boolean isBusy() {
		return busy;
	}
}
