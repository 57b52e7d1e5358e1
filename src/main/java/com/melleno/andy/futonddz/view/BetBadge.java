/*
 * A badge sprite with a digit counter as its child; setValue updates the number and centres the
 * counter inside the badge's bounds.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.view.Gravity;

import com.dravefen.canvasgame.util.GravityHelper;
import com.kaix.ddz.R;

/**
 * A number on a badge image, such as the bet or the multiple.
 */
public class BetBadge extends CardView {
	/** Offsets of the two badges under the table's top frame. */
	public static int leftMargin = ScreenMetrics.px(8);
	public static int topMargin = ScreenMetrics.px(48);
	public static int rightMargin = ScreenMetrics.px(8);
	private final ScrollableView count;

	public BetBadge(Context context, int imageId) {
		super(context, imageId);
		count = new ScrollableView(context, R.drawable.badge_digits, 10, 0);
		addChild(count);
	}

	/** Shows value centred on the badge where it stands now. */
	public final void setValue(int value) {
		// The count is set first, so the centring reads the counter's bounds after the change.
		count.setCount(value);
		GravityHelper.apply(Gravity.CENTER, count.getBounds().width(), count.getBounds().height(),
				getBounds(), count.getBounds());
	}
}
