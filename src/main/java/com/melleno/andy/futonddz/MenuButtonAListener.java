/*
 * Ties a toggle's pressed state to rankTagA's alpha, 255 while pressed and 0 on release, then
 * invalidates the tag's bounds so the change is drawn.
 */
package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.ui.ToggleListener;

/**
 * Shows the rank tag under top menu button A while the button is held.
 */
final class MenuButtonAListener implements ToggleListener {
	private final GameEngine engine;

	MenuButtonAListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onToggle(boolean pressed) {
		engine.rankTagA.setAlpha(pressed ? 255 : 0);
		engine.rankTagA.invalidateBounds();
	}
}
