/*
 * Toggle listener for top menu button C. It shows rankTagC at full alpha while pressed, hides it
 * on release, and invalidates the tag's bounds.
 */
package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.ui.ToggleListener;

/**
 * Shows the rank tag under top menu button C while the button is held.
 */
final class MenuButtonCListener implements ToggleListener {
	private final GameEngine engine;

	MenuButtonCListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onToggle(boolean pressed) {
		engine.rankTagC.setAlpha(pressed ? 255 : 0);
		engine.rankTagC.invalidateBounds();
	}
}
