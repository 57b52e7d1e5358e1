/*
 * An animation listener that only acts in onAnimationEnd. It holds the engine so it can reach the
 * count widget, the tag and the view root on every call.
 */
package com.melleno.andy.futonddz;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.dravefen.canvasgame.util.AnchorHelper;

/**
 * Keeps the user's coin count beside the landlord tag while it rolls: ScrollAnimator calls
 * onAnimationEnd (with null) after every step and once at the end.
 */
final class CoinsAnimationCallback implements AnimationListener {
	private final GameEngine engine;

	CoinsAnimationCallback(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// This runs on each step of the roll, so the count is placed against the tag again every
		// time its value changes. The redraw then shows the new position.
		AnchorHelper.anchorTo(engine.bottomCardCount, engine.bottomLandlordTag, engine.gameView.getViewRoot());
		engine.redraw();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
