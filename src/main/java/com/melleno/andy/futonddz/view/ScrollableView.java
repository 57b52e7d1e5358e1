/*
 * Replaces NumberView's digit loading with frames from the shared cache and supplies no sign
 * images. setCount leaves the number at the origin for the caller to place, while updateCount and
 * setOffset keep its top-left corner, which lets ScrollAnimator step the value through getOffset
 * and setOffset.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.canvasgame.view.NumberView;

/**
 * A number drawn from a sheet of ten digit frames (0 to 9 side by side); the sheet's id is the
 * NumberView type.
 */
public class ScrollableView extends NumberView {

	public ScrollableView(Context context, int digitsId, int size, int gap) {
		super(context, digitsId, size, gap);
	}

	@Override
	protected void loadDigits(Context context) {
		Bitmap[] frames = ImageCache.getInstance().getBitmaps(context.getResources(), type, 10, 0);
		// Frame i of the sheet becomes the drawable for digit i.
		digitDrawables = new BitmapDrawable[frames.length];
		for (int i = 0; i < frames.length; i++) {
			digitDrawables[i] = new BitmapDrawable(context.getResources(), frames[i]);
		}
	}

	@Override
	protected BitmapDrawable createPositiveSign(Context context) {
		return null;
	}

	@Override
	protected BitmapDrawable createNegativeSign(Context context) {
		return null;
	}

	/** Shows count, sized at the origin for the caller to place. */
	public final void setCount(int count) {
		setNumber(count);
	}

	/** Shows count where the number already stands. */
	public final void updateCount(int count) {
		Rect old = new Rect(getBounds());
		setNumber(count);
		// Only the position is restored and the size is the new number's, so going from 9 to 10 at
		// x 300 grows the number rightward from 300.
		getBounds().offsetTo(old.left, old.top);
	}

	/** The number shown while ScrollAnimator rolls it. */
	public final int getOffset() {
		return value;
	}

	public final void setOffset(int offset) {
		updateCount(offset);
	}
}
