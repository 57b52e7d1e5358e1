/*
 * Toggle listener for top menu button B. It sets rankTagB to alpha 255 when pressed and 0 when
 * released, then invalidates the tag's bounds.
 */
package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.ui.ToggleListener;

/**
 * Shows the rank tag under top menu button B while the button is held.
 */
final class MenuButtonBListener implements ToggleListener {
	private final GameEngine engine;

	MenuButtonBListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onToggle(boolean pressed) {
		engine.rankTagB.setAlpha(pressed ? 255 : 0);
		engine.rankTagB.invalidateBounds();
	}
}
