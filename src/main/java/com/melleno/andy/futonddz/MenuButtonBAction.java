/*
 * Casts engine.activity to GameActivity, so it relies on a GameActivity having initialised the
 * engine. showChargeDialog builds the flavour's dialog class by reflection and only logs if it
 * cannot.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.activitys.GameActivity;

/**
 * Top menu button B: opens the coin shop (the charge dialog).
 */
final class MenuButtonBAction implements WidgetTouchListener {
	private final GameEngine engine;

	MenuButtonBAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		((GameActivity) engine.activity).showChargeDialog();
	}
}
