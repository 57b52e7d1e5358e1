package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.RootWidget;
import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.util.GravityHelper;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.anim.DrawableLoader;

/**
 * The clock beside a computer seat: it shows the seconds left in that seat's turn.
 */
public class BidPanel extends Widget {
	private final BitmapDrawable clock;
	private final ScrollableView seconds;

	public BidPanel(Context context, PlayerSeat seat, RootWidget root, boolean rightSide) {
		clock = DrawableLoader.loadDrawable(context, R.drawable.bid_clock);
		int w = clock.getIntrinsicWidth();
		int h = clock.getIntrinsicHeight();
		Rect beside = seat.getAnchorRect();
		int left = rightSide ? beside.left - w : beside.right;
		int top = beside.centerY() - h / 2;
		layoutBounds(new Rect(left, top, left + w, top + h));
		seconds = new ScrollableView(context, R.drawable.badge_digits, 10, 0);
		addChild(seconds);
		setAlpha2(0);
	}

	/** Shows the seconds left; 0 hides the clock. */
	public final void setCountdown(int count) {
		seconds.setCount(count);
		GravityHelper.apply(Gravity.CENTER, seconds.getBounds().width(), seconds.getBounds().height(),
				getBounds(), seconds.getBounds());
		setAlpha2(count > 0 ? 255 : 0);
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}

	@Override
	public void update() {
	}

	@Override
	protected void drawContent(Canvas canvas) {
		clock.setBounds(getBounds());
		clock.setAlpha(alpha);
		clock.draw(canvas);
	}
}
