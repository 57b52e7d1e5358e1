/*
 * Reads the hand from the player afresh for each draw and each touch, and lays it out centred with
 * a fixed free margin at both ends, so drawing and hit testing share step and firstLeft. A press
 * on a card records its index, and the release picks the card under its x; a single card toggles,
 * a span becomes a slide. The selection is a set of cards kept apart from the hand and filtered
 * against it whenever it is read.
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
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's hand along the bottom of the table, read from the player each time it is drawn or
 * touched. Selected cards stand raised. A tap on a card toggles it; a slide over several cards
 * hands them to the listener.
 */
public class SlideCallback extends Widget {

	/** Told of the user's touches on the hand. */
	public interface Listener {
		/** A tap toggled one card's selection. */
		void onSelectionChanged();

		/** A slide went over these cards, in hand order. */
		void onSlide(Poker[] cards);
	}

	private final Bitmap[] faces;
	/**
	 * Cards no longer in the hand may stay in this set until it is cleared; getSelectedCards and
	 * drawing both pass them over.
	 */
	private final Set<Poker> selected = Collections.synchronizedSet(new HashSet<Poker>());
	private final Paint paint = new Paint();
	private final Rect card = new Rect();
	private final int cardWidth;
	private final int cardHeight;
	private final int raise;
	private final int side;
	private DdzPlayer player;
	private Listener listener;
	/**
	 * Index of the card under the last press, or -1 when no press on a card is in progress.
	 */
	private int downIndex = -1;

	public SlideCallback(RootWidget root, Context context, DdzPlayer self) {
		faces = HandSidePanel.faces(context);
		player = self;
		cardWidth = faces[0].getWidth();
		cardHeight = faces[0].getHeight();
		// Unselected cards are drawn this far below the top, which is how selected ones stand
		// raised.
		raise = cardHeight / 4;
		side = ScreenMetrics.px(104);
		Rect r = root.getBounds();
		int bottom = r.bottom - ScreenMetrics.px(8);
		layoutBounds(new Rect(r.left, bottom - cardHeight - raise, r.right, bottom));
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setPlayer(DdzPlayer player) {
		this.player = player;
		reset();
	}

	/** Marks these cards selected. */
	public final void setCards(List<Poker> cards) {
		// Adds to the current selection rather than replacing it; call clearSelection first for a
		// fresh choice.
		selected.addAll(cards);
		invalidateBounds();
	}

	public final void setCards(Poker[] cards) {
		setCards(Arrays.asList(cards));
	}

	public final void clearSelection() {
		selected.clear();
		invalidateBounds();
	}

	/** The selected cards still in the hand, in hand order; never null. */
	public final List<Poker> getSelectedCards() {
		List<Poker> result = new ArrayList<Poker>();
		for (Poker poker : hand()) {
			if (selected.contains(poker)) {
				result.add(poker);
			}
		}
		return result;
	}

	/** Shows a newly dealt hand with nothing selected. */
	public final void reset() {
		clearSelection();
	}

	/** The player's cards; none before the first deal. */
	private List<Poker> hand() {
		List<Poker> cards = player.getHand();
		// A copy, so each pass works on a snapshot even if the player's list changes meanwhile.
		return cards == null ? new ArrayList<Poker>() : new ArrayList<Poker>(cards);
	}

	private int step(int count) {
		int room = getBounds().width() - 2 * side - cardWidth;
		// Width 800, side 104 and card width 80 leave room 512: 17 cards step min(40, 512 / 16) =
		// 32, five cards step 40, and fewer than two step 0.
		return count < 2 ? 0 : Math.min(cardWidth / 2, room / (count - 1));
	}

	private int firstLeft(int count) {
		// Centres the whole fan: 17 cards span 80 + 32 * 16 = 592, so centre 400 gives a first
		// left of 104.
		return getBounds().centerX() - (cardWidth + step(count) * (count - 1)) / 2;
	}

	/** The card under x, the nearest end card outside the hand, -1 for an empty hand. */
	private int indexAt(int count, int x) {
		if (count == 0) {
			return -1;
		}
		int step = step(count);
		int offset = x - firstLeft(count);
		int index = step == 0 ? 0 : offset / step;
		// With first left 104 and step 32, x 200 gives 96 / 32 = 3; x 680 gives 18, clamped to the
		// last index 16, because the last card shows its full width.
		return Math.max(0, Math.min(count - 1, offset < 0 ? 0 : index));
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		List<Poker> cards = hand();
		int x = (int) event.getX();
		int index = indexAt(cards.size(), x);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int first = firstLeft(cards.size());
			boolean onCard = getBounds().contains(x, (int) event.getY()) && x >= first
					&& x < first + cardWidth + step(cards.size()) * (cards.size() - 1);
			// A press outside the drawn span is not consumed and records no press.
			downIndex = onCard ? index : -1;
			return onCard;
		case MotionEvent.ACTION_MOVE:
			return downIndex >= 0;
		case MotionEvent.ACTION_UP:
			// The release x is clamped onto the hand and its y is not checked, so letting go past
			// either end still counts as the end card.
			if (downIndex < 0 || index < 0) {
				downIndex = -1;
				return false;
			}
			int from = Math.min(downIndex, index);
			int to = Math.max(downIndex, index);
			downIndex = -1;
			if (from == to) {
				Poker poker = cards.get(from);
				// remove returns false when the card was not selected, so one tap adds it and the
				// next removes it.
				if (!selected.remove(poker)) {
					selected.add(poker);
				}
				if (listener != null) {
					listener.onSelectionChanged();
				}
			} else if (listener != null) {
				// A slide only reports the cards, in hand order; any change to the selection is
				// left to the listener.
				listener.onSlide(cards.subList(from, to + 1).toArray(new Poker[to - from + 1]));
			}
			invalidateBounds();
			return true;
		default:
			downIndex = -1;
			return false;
		}
	}

	@Override
	public void update() {
	}

	@Override
	protected void drawContent(Canvas canvas) {
		List<Poker> cards = hand();
		int step = step(cards.size());
		int left = firstLeft(cards.size());
		paint.setAlpha(alpha);
		for (int i = 0; i < cards.size(); i++) {
			Poker poker = cards.get(i);
			int top = getBounds().top + (selected.contains(poker) ? 0 : raise);
			card.set(left + step * i, top, left + step * i + cardWidth, top + cardHeight);
			// Later cards are drawn over earlier ones, so each card's visible strip is exactly the
			// step-wide span that indexAt maps to it.
			canvas.drawBitmap(faces[poker.getRank().ordinal() - 1], null, card, paint);
		}
	}
}
