/*
 * Toggle listener for top menu button D. It maps pressed to rankTagD alpha 255 and released to 0,
 * then invalidates the tag's bounds.
 */
package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.ui.ToggleListener;

/**
 * Shows the rank tag under top menu button D while the button is held.
 */
final class MenuButtonDListener implements ToggleListener {
	private final GameEngine engine;

	MenuButtonDListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onToggle(boolean pressed) {
		engine.rankTagD.setAlpha(pressed ? 255 : 0);
		engine.rankTagD.invalidateBounds();
	}
}
