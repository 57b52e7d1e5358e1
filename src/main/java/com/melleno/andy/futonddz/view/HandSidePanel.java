/*
 * Lays itself out from the root's bounds once, at construction, then draws whatever array setCards
 * last stored, at half the card sheet's size, each card overlapping the previous one. The package
 * constructor skips layout so that TableBar can place itself, and faces() hands the same sheet to
 * TableBar and SlideCallback.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.RootWidget;
import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.kaix.ddz.R;

/**
 * The cards a computer seat played last, at half size, on that seat's side of the table: seat 1's
 * from the left quarter rightward, seat 2's from the right quarter leftward.
 */
public class HandSidePanel extends Widget {
	final Bitmap[] faces;
	private final Paint paint = new Paint();
	private final Rect card = new Rect();
	private Poker[] cards = new Poker[0];
	private boolean rightSide;

	public HandSidePanel(Context context, RootWidget root, int seatIndex) {
		this(context);
		Rect r = root.getBounds();
		rightSide = seatIndex == 2;
		// A root 800 wide at x 0 puts seat 1 from 200 to 400 and any other seat from 400 to 600,
		// half a full card tall.
		int left = seatIndex == 1 ? r.left + r.width() / 4 : r.left + r.width() / 2;
		int top = r.top + r.height() / 4;
		layoutBounds(new Rect(left, top, left + r.width() / 4, top + faces[0].getHeight() / 2));
	}

	HandSidePanel(Context context) {
		faces = faces(context);
	}

	/** The card sheet: one frame per rank, THREE first, so a card's frame is its rank's ordinal - 1. */
	static Bitmap[] faces(Context context) {
		return ImageCache.getInstance().getBitmaps(context.getResources(), R.drawable.cards, 15, 0);
	}

	public final void setCards(Poker[] cards) {
		// Null is stored as an empty array, so drawContent never checks for null; a non-null array
		// is kept as given, not copied.
		this.cards = cards == null ? new Poker[0] : cards;
		invalidateBounds();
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
		Poker[] shown = cards;
		int w = faces[0].getWidth() / 2;
		int step = w / 2;
		// The right side ends its last card at the right edge: card width 80 gives w 40 and step
		// 20, so three cards start at right - 80 and run to right.
		int first = rightSide ? getBounds().right - w - step * (shown.length - 1) : getBounds().left;
		paint.setAlpha(alpha);
		for (int i = 0; i < shown.length; i++) {
			int left = first + step * i;
			card.set(left, getBounds().top, left + w, getBounds().bottom);
			canvas.drawBitmap(faces[shown[i].getRank().ordinal() - 1], null, card, paint);
		}
	}
}
