/*
 * A non-touchable single-line text widget. Its Paint is built lazily from the style fields, with
 * the text size scaled by the global scale from GameConstantsService. setText sizes the bounds to
 * the measured text width and the font's line spacing, then re-applies the layout flags through
 * onAttach. Drawing puts the baseline just above the bottom of the bounds.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.Widget;

public final class TextLabel extends Widget {
	protected String text;
	private Paint paint;
	protected float textSize = 22.0F;
	private boolean bold = false;
	private int textColor = Color.WHITE;
	private boolean shadow = false;

	public TextLabel() {
		layoutBounds(new Rect());
	}

	/**
	 * The paint is built once, and the style fields are read only at that moment.
	 */
	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setTextAlign(Align.LEFT);

			paint.setAntiAlias(true);
			paint.setFakeBoldText(bold);
			paint.setColor(textColor);
			if (shadow) {
				paint.setShadowLayer(8.0F, 8.0F, 8.0F, Color.DKGRAY);
			}

			// Text size is scaled globally; a textSize of 22 with a scale of 1.5 gives 33.
			float size = textSize * GameConstantsService.getInstance().getScale();
			paint.setTextSize(size);
		}
		return paint;
	}

	public final void setText(final String text) {
		if (text == null) {
			// A null text is rejected outright, so the measuring below always has a string.
			throw new IllegalArgumentException();
		}

		this.text = text;
		// The width is the truncated measured text width and the height is one line of font
		// spacing, anchored at (0,0) until layout flags move it.
		getBounds().set(0, 0, (int) getPaint().measureText(text),
				(int) getPaint().getFontSpacing());

		onAttach();
	}

	@Override
	protected final boolean handleTouch(MotionEvent e) {
		return false;
	}

	@Override
	public final void update() {
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		if (text != null) {
			FontMetrics metrics = getPaint().getFontMetrics();
			getPaint().setAlpha(getAlpha());
			// The baseline sits one descent above the bottom, so descenders stay inside the
			// bounds.
			canvas.drawText(text, getBounds().left,
					getBounds().bottom - metrics.descent, getPaint());
		}
	}

	@Override
	public final void onAttach() {
		super.onAttach();
		// Re-applying the flags positions the label at its newly measured size.
		if (layoutFlags != null)
			setLayoutFlags(layoutFlags);
	}
}
