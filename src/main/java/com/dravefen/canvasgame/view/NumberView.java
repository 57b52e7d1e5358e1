/*
 * Renders an integer as a row of digit bitmaps, optionally preceded by a sign bitmap. Subclasses
 * fill digitDrawables in loadDigits, indexed by digit value, and supply the sign images. setNumber
 * splits the value into digits, picks the sign and sizes the bounds to fit. drawContent then lays
 * the sign and digits out left to right, each centered vertically. Every digit uses the size of
 * digitDrawables[0], multiplied by scale.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;

import java.util.ArrayList;

public abstract class NumberView extends Widget {
	protected BitmapDrawable positiveSign;
	protected BitmapDrawable negativeSign;
	protected BitmapDrawable[] digitDrawables;
	protected BitmapDrawable signDrawable;
	protected int value;
	protected int type;
	protected int padding = 10;
	protected int gap = 0;
	protected boolean showSign = false;

	private float scale = 1.0F;
	protected ArrayList<Integer> digits = new ArrayList<>();
	private Context context;

	protected abstract BitmapDrawable createNegativeSign(Context context);

	@Override
	protected final boolean handleTouch(MotionEvent e) {
		return false;
	}

	protected abstract BitmapDrawable createPositiveSign(Context context);

	public NumberView(Context context, int type, int size,
			int imgGap) {
		this.context = context;
		this.type = type;
		this.padding = 10;
		this.gap = imgGap;

		// Digits load before any sizing, because every width and height helper reads
		// digitDrawables[0].
		loadDigits(context);
		layoutBounds(new Rect());

		// Sign images are created only if loadDigits has not already set them.
		if (this.positiveSign == null) {
			this.positiveSign = createPositiveSign(context);
		}
		if (this.negativeSign == null) {
			this.negativeSign = createNegativeSign(context);
		}
	}

	private int getSignWidth() {
		return (int) (signDrawable.getIntrinsicWidth() * this.scale);
	}

	private int getSignHeight() {
		return (int) (signDrawable.getIntrinsicHeight() * this.scale);
	}

	private int getDigitHeight() {
		return (int) (digitDrawables[0].getIntrinsicHeight() * this.scale);
	}

	private int getDigitWidth() {
		return (int) (digitDrawables[0].getIntrinsicWidth() * this.scale);
	}

	@Override
	public final void update() {
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		if (this.digits.isEmpty()) {
			return;
		}
		int left = getBounds().left;
		int top = getBounds().top;

		// The digit row is centered vertically; for a bounds height of 50 and a digit height of
		// 30, top moves down by 10.
		top += (getBounds().height() - getDigitHeight()) / 2;
		if (signDrawable != null) {
			int signTop = getBounds().top;

			signTop += (getBounds().height() - getSignHeight()) / 2;
			signDrawable.setBounds(left, signTop, left + getSignWidth(), signTop
					+ getSignHeight());
			signDrawable.draw(canvas);
			// Digits start right after the sign, so the sign takes up the leftmost slot.
			left += getSignWidth();
		}
		for (int i = 0; i < this.digits.size(); i++) {
			// The digit value indexes the array directly, so entries 0 through 9 must all exist.
			BitmapDrawable d = digitDrawables[digits.get(i).intValue()];
			int entryLeft = left + getDigitWidth() * i;
			d.setBounds(entryLeft, top, entryLeft + getDigitWidth(), top
					+ getDigitHeight());
			d.draw(canvas);
		}
	}

	public final void setNumber(int num) {

		// The sign is reset first, so zero, and positives without showSign, end up with none.
		signDrawable = null;
		setValue(num);

		if ((num > 0) && (showSign)) {
			signDrawable = positiveSign;
		} else if (num < 0) {
			signDrawable = negativeSign;
		}

		int numLen = digits.size();

		int numWidth = getDigitWidth() * numLen;
		int numHeight = getDigitHeight();
		if (signDrawable != null && getSignHeight() > numHeight) {
			numHeight = getSignHeight();
		}
		if (signDrawable != null) {
			numWidth += getSignWidth();
		}
		// For -42 with 20x30 digits and a 10x20 sign, the width is 2*20+10 = 50 and the height is
		// max(30,20) = 30. The origin is reset to (0,0).
		getBounds().set(0, 0, numWidth, numHeight);
		if (signDrawable != null) {
			signDrawable.setBounds(0, (numHeight - getSignHeight()) / 2,
					getSignWidth(), getSignHeight());
		}
	}

	protected abstract void loadDigits(Context context);

	// Splits the absolute value into its decimal digits
	public final void setValue(int value) {
		this.value = value;
		this.digits.clear();
		// Math.abs leaves Integer.MIN_VALUE negative, so its '-' character makes parseInt throw
		// NumberFormatException.
		String strNum = String.valueOf(Math.abs(value));
		for (int i = 0; i < strNum.length(); i++)
			this.digits.add(Integer.valueOf(Integer.parseInt(String
					.valueOf(strNum.charAt(i)))));
	}
}
