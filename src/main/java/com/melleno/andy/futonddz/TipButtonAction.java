/*
 * Touch handler for the tip button. It acts only when the engine holds a tip group and never hides
 * the group itself.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.anim.SlideAnimator;

/**
 * Slides the tips in over the hand, when tips are on.
 */
final class TipButtonAction implements WidgetTouchListener {
	private final GameEngine engine;

	TipButtonAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		// tipGroup is null when tips are off, and then the tap does nothing.
		if (engine.tipGroup != null) {
			// The group is made visible before the slide starts, so the slide is seen from its
			// first step.
			engine.tipGroup.setAlpha(255);
			SlideAnimator.slideIn(engine.tipGroup, engine.cardPanel);
		}
	}
}
