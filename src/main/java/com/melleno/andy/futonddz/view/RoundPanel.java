/*
 * Keeps a digit view as a child and refreshes it from the table on every draw, so the multiple
 * shown always matches the table at draw time without any setter.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;

import com.dravefen.canvasgame.util.GravityHelper;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.kaix.ddz.R;

/**
 * The round's multiple, read from the table each time the panel is drawn.
 */
public class RoundPanel extends CardView {
	private final DdzTable table;
	private final ScrollableView multiple;

	public RoundPanel(Context context, DdzTable table) {
		super(context, R.drawable.round_panel);
		this.table = table;
		multiple = new ScrollableView(context, R.drawable.badge_digits, 10, 0);
		addChild(multiple);
	}

	/** Redraws the panel for a new round. */
	public final void reset() {
		// Only asks for a redraw, since drawContent reads the new multiple itself.
		invalidateBounds();
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		multiple.setCount(table.getMultiplier().getMultiple());
		// setCount lays the digits out at the origin, so they must be recentred in the panel after
		// every setCount.
		GravityHelper.apply(Gravity.CENTER, multiple.getBounds().width(), multiple.getBounds().height(),
				getBounds(), multiple.getBounds());
	}
}
