/*
 * A per-second countdown that two threads share. The scheduler calls tick, and the table listener
 * restarts the countdown through reset and start. tick is synchronized on the task, which is the
 * same lock EngineTableListener.startClock holds while it swaps countdownPanel.
 */
package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.task.ScheduledTask;

/**
 * Counts down once a second from SECONDS to 0 while started, showing each second on the seat clock
 * of the computer seat to act (engine.countdownPanel; none while null), and stops at 0. It never
 * finishes.
 */
final class ClockTask implements ScheduledTask {
	static final int SECONDS = 15;
	private final GameEngine engine;
	private volatile boolean running;
	private int seconds = SECONDS;
	private long nextTick;

	ClockTask(GameEngine engine) {
		this.engine = engine;
	}

	void reset() {
		running = false;
		seconds = SECONDS;
		// A nextTick of 0 makes the first tick after start fire at once.
		nextTick = 0;
	}

	void start() {
		running = true;
	}

	@Override
	public synchronized void tick(long now) {
		if (!running || now < nextTick) {
			return;
		}
		// Scheduling from now rather than from nextTick means a late tick delays the later seconds
		// instead of firing several at once.
		nextTick = now + 1000;
		if (engine.countdownPanel != null) {
			GameEngine.showCountdown(engine, seconds);
		}
		// With SECONDS at 15, the clock shows 15 down to 0, which is sixteen ticks, and the
		// decrement to -1 stops it.
		if (--seconds < 0) {
			running = false;
		}
	}

	@Override
	public boolean isFinished() {
		return false;
	}
}
