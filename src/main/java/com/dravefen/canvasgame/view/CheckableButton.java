/*
 * A button widget that draws a background bitmap chosen by its disabled and pressed state, with an
 * optional icon centered on top. Subclasses supply the bitmaps through loadDrawables and
 * setIconResource. The constructor calls both before it sizes the button, so they must fill
 * normalDrawable (and iconDrawable if used). Each touch event updates pressed, reports it to the
 * ToggleListener and passes taps to the WidgetTouchListener. onAttach re-centers the icon after
 * construction, moves and layout-flag changes.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ToggleListener;
import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;

public abstract class CheckableButton extends Widget {
	protected BitmapDrawable normalDrawable;
	protected BitmapDrawable pressedDrawable;
	protected BitmapDrawable disabledDrawable;
	protected BitmapDrawable iconDrawable;
	protected BitmapDrawable iconDisabledDrawable;
	protected boolean disabled = false;
	protected boolean pressed = false;
	/** Whether the current gesture began with a down inside the bounds. */
	private boolean touchStarted = false;
	protected Rect iconBounds = new Rect();

	protected ToggleListener listener;
	protected WidgetTouchListener touchListener;
	protected Context context;
	
	public abstract void loadDrawables(int imageId);

	public CheckableButton(Context ctx, int backgroundId, int iconId,
			WidgetTouchListener touchListener) {
		this.context = ctx;
		this.touchListener = touchListener;
		// This runs from the superclass constructor, before subclass field initializers. It must
		// set normalDrawable, because the next line reads its intrinsic size.
		loadDrawables(backgroundId);
		this.layoutBounds(new Rect(0, 0, normalDrawable.getIntrinsicWidth(),
				normalDrawable.getIntrinsicHeight()));
		if (iconId > 0) {
			setIconResource(iconId);
		}
		onAttach();
	}

	public abstract void setIconResource(int iconId);
	
	@Override
	public void moveBounds(int originX, int originY, int anchorX, int anchorY) {
		super.moveBounds(originX, originY, anchorX, anchorY);
		onAttach();
	}

	public final void setListener(ToggleListener listener) {
		this.listener = listener;
	}

	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	protected final boolean handleTouch(MotionEvent e) {
		if (disabled) {
			return false;
		}

		boolean inBounds = getBounds().contains((int) e.getX(), (int) e.getY());
		// A down records whether the gesture began inside; a move keeps that record; up, cancel
		// and other actions clear it.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			touchStarted = inBounds;
		} else if (e.getAction() != MotionEvent.ACTION_MOVE) {
			touchStarted = false;
		}
		// Pressed holds for a down inside, or for a move inside after a down that began inside.
		// Dragging in from outside never presses, and an up always releases.
		if ((e.getAction() == MotionEvent.ACTION_DOWN) && (inBounds)) {
			pressed = true;
		} else if ((e.getAction() == MotionEvent.ACTION_MOVE) && (inBounds) && touchStarted) {
			pressed = true;
		} else {
			pressed = false;
		}

		// The listener is called on every handled event, not only when the state changes.
		if (listener != null) {
			listener.onToggle(pressed);
		}
		if (pressedDrawable != null) {
			invalidateBounds();
		}
		if ((touchListener != null) && (isTapped(e))) {
			touchListener.onWidgetTouch(this, e);
		}
		// The event counts as consumed only when a touch listener is set and the point lies inside
		// the bounds.
		return (touchListener != null) && (inBounds);
	}

	@Override
	public final void update() {
	}

	@Override
	public void setLayoutFlags(int layoutFlags) {
		super.setLayoutFlags(layoutFlags);
		onAttach();
	}

	@Override
	protected final void drawContent(final Canvas canvas) {
		BitmapDrawable drawablePiece = null;
		if (disabled) {
			drawablePiece = disabledDrawable;
		} else if (pressed) {
			drawablePiece = pressedDrawable;
		} else {
			drawablePiece = normalDrawable;
		}
		// A null pressed or disabled drawable falls back to the normal background.
		if (drawablePiece == null) {
			drawablePiece = normalDrawable;
		}
		drawablePiece.setBounds(getBounds());
		drawablePiece.setAlpha(this.alpha);
		drawablePiece.draw(canvas);

		if (iconDrawable != null) {
			// When disabled, the disabled icon is shown if one exists.
			if ((disabled) && (iconDisabledDrawable != null)) {
				iconDisabledDrawable.setAlpha(alpha);
				iconDisabledDrawable.draw(canvas);
			} else {
				iconDrawable.setAlpha(alpha);
				iconDrawable.draw(canvas);
			}
		}
	}
	
	// Centers the icon inside the button bounds
	@Override
	public void onAttach() {
		if (iconDrawable != null) {
			// Integer halves center the icon; for bounds (0,0,100,60) and a 40x20 icon, iconX =
			// 50-20 = 30 and iconY = 30-10 = 20, giving (30,20,70,40).
			int iconX = getBounds().centerX()
					- iconDrawable.getIntrinsicWidth() / 2;
			int iconY = getBounds().centerY()
					- iconDrawable.getIntrinsicHeight() / 2;
			iconBounds.set(iconX, iconY,
					iconX + iconDrawable.getIntrinsicWidth(), iconY
							+ iconDrawable.getIntrinsicHeight());
			iconDrawable.setBounds(iconBounds);
			if (iconDisabledDrawable != null) {
				iconDisabledDrawable.setBounds(iconBounds);
			}
		}
	}
}
