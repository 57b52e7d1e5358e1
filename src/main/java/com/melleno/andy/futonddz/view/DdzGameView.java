/*
 * Adds no behaviour to GameView: both constructors pass straight through, the second being the one
 * Android uses when it inflates the view from layout XML.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dravefen.canvasgame.ui.GameView;

/**
 * The surface the game table is drawn on.
 */
public class DdzGameView extends GameView {

	public DdzGameView(Context context) {
		super(context);
	}

	public DdzGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
