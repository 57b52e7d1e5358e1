/*
 * A scheduled task with its own throttle. Each pass it updates the widget tree at most once per
 * interval, and it turns a flag set by refresh from any thread into one full invalidation.
 */
package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.task.ScheduledTask;
import com.dravefen.canvasgame.ui.RootWidget;

/**
 * Updates the table's widget tree every interval ms, and redraws the whole table once after each
 * refresh() request. It never finishes.
 */
final class RefreshTask implements ScheduledTask {
	private final GameEngine engine;
	/**
	 * This is set from outside the class. At 0, every tick updates the tree.
	 */
	int interval;
	private long lastTick;
	private volatile boolean requested;

	RefreshTask(GameEngine engine) {
		this.engine = engine;
	}

	void refresh() {
		requested = true;
	}

	@Override
	public void tick(long now) {
		// lastTick starts at 0, so the first tick always runs.
		if (now - lastTick < interval) {
			return;
		}
		lastTick = now;
		RootWidget root = engine.gameView.getViewRoot();
		root.updateTree();
		if (requested) {
			// The flag is cleared before invalidating, so a refresh arriving after the
			// invalidation stays set for the next pass instead of being lost.
			requested = false;
			root.invalidateBounds();
		}
	}

	@Override
	public boolean isFinished() {
		return false;
	}
}
