/*
 * A clock sprite placed once, in the constructor, beside a seat's anchor rectangle; it stays
 * hidden until setCountdown receives a positive count.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;

import com.dravefen.canvasgame.ui.RootWidget;
import com.dravefen.canvasgame.util.GravityHelper;
import com.kaix.ddz.R;

/**
 * The clock beside a computer seat: it shows the seconds left in that seat's turn.
 */
public class BidPanel extends CardView {
	private final ScrollableView seconds;

	public BidPanel(Context context, PlayerSeat seat, RootWidget root, boolean rightSide) {
		super(context, R.drawable.bid_clock);
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Rect beside = seat.getAnchorRect();
		// rightSide puts the clock just left of the anchor, otherwise just right of it, centred
		// vertically: an anchor spanning 600 to 700 with centerY 300 and an 80x60 clock gives
		// 520..600 by 270..330.
		int left = rightSide ? beside.left - w : beside.right;
		int top = beside.centerY() - h / 2;
		layoutBounds(new Rect(left, top, left + w, top + h));
		seconds = new ScrollableView(context, R.drawable.badge_digits, 10, 0);
		addChild(seconds);
		setAlpha(0);
	}

	/** Shows the seconds left; 0 hides the clock. */
	public final void setCountdown(int count) {
		seconds.setCount(count);
		GravityHelper.apply(Gravity.CENTER, seconds.getBounds().width(), seconds.getBounds().height(),
				getBounds(), seconds.getBounds());
		// Any count of 0 or below hides the clock.
		setAlpha(count > 0 ? 255 : 0);
	}
}
