/*
 * Writes tagged lines to the standard streams: debug and info lines go to System.out with the
 * prefixes "ddz D" and "ddz I", and errors go to System.err with "ddz E". The debug switch is a
 * static flag that isDebugEnabled reports.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.log;

/**
 * The engine's log. Debug lines are written only while debug is enabled; info and error always.
 */
public final class DebugLog {
	private static boolean debugEnabled = false;

	private DebugLog() {
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void debug(String message) {
		if (debugEnabled)
			System.out.println("ddz D " + message);
	}

	public static void info(String message) {
		System.out.println("ddz I " + message);
	}

	public static void error(String message) {
		System.err.println("ddz E " + message);
	}
}
