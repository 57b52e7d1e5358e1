/*
 * Adds nothing to ActionButton; the background, icon and touch listener pass through unchanged.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;

import com.dravefen.canvasgame.ui.WidgetTouchListener;

/**
 * The tray button in the table's top frame.
 */
public class HandTray extends ActionButton {

	public HandTray(Context ctx, int backgroundId, int iconId, WidgetTouchListener touchListener) {
		super(ctx, backgroundId, iconId, touchListener);
	}
}
