/*
 * Works out the seat's side from the two seat indices, loads that side's image and sizes itself to
 * it. bind can be called again to move the widget to another player, and getAnchorRect and
 * getAnchorY read the laid-out bounds, so they follow the latest bind.
 */
package com.melleno.andy.futonddz.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.RootWidget;
import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.anim.DrawableLoader;
import com.melleno.andy.futonddz.domain.PlayerState;

/**
 * A player's place at the table: the user at the bottom left, the next seat on the left side and
 * the other one on the right side.
 */
public class PlayerSeat extends Widget {
	private static final int[] IMAGES = { R.drawable.seat_bottom, R.drawable.seat_left, R.drawable.seat_right };
	private final Activity activity;
	/**
	 * Taken once in the constructor; every later bind lays out against this Rect.
	 */
	private final Rect rootBounds;
	private BitmapDrawable image;
	/** 0 bottom, 1 left, 2 right. */
	private int side;

	public PlayerSeat(RootWidget root, DdzPlayer player, DdzPlayer self, PlayerState state, Activity activity) {
		this.activity = activity;
		this.rootBounds = root.getBounds();
		bind(player, self, state);
	}

	public final void bind(DdzPlayer player, DdzPlayer self, PlayerState state) {
		// Adding 3 keeps Java's remainder non-negative: with self at seat 2, a player at seat 0
		// gives (0 - 2 + 3) % 3 = 1, the left side, and a player at seat 1 gives 2, the right.
		side = (player.getSeatIndex() - self.getSeatIndex() + 3) % 3;
		image = DrawableLoader.loadDrawable(activity, IMAGES[side]);
		int w = image.getIntrinsicWidth();
		int h = image.getIntrinsicHeight();
		int margin = ScreenMetrics.px(8);
		// A right seat hugs the right edge and any other seat the left, 8 art pixels in; the
		// bottom seat sits 8 in from the bottom and a side seat a quarter of the way down.
		int left = side == 2 ? rootBounds.right - margin - w : rootBounds.left + margin;
		int top = side == 0 ? rootBounds.bottom - margin - h : rootBounds.top + rootBounds.height() / 4;
		layoutBounds(new Rect(left, top, left + w, top + h));
	}

	/**
	 * The room beside the seat, toward the middle of the table, where its tags go.
	 */
	public final Rect getAnchorRect() {
		Rect b = getBounds();
		int width = ScreenMetrics.px(110);
		// Builds a new Rect on each call, 110 art pixels wide, to the left of a right seat and to
		// the right of any other.
		return side == 2 ? new Rect(b.left - width, b.top, b.left, b.bottom)
				: new Rect(b.right, b.top, b.right + width, b.bottom);
	}

	/** The bottom of getAnchorRect(). */
	public final int getAnchorY() {
		return getBounds().bottom;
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
		image.setBounds(getBounds());
		image.setAlpha(alpha);
		image.draw(canvas);
	}
}
