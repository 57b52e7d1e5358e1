/*
 * Adds to SpriteList a visibility state and two steps for a slide: swapping the places of children
 * 0 and 2, and hiding the strip while making child 0 visible again. rotateHands needs at least
 * three children and finishSlide at least one.
 */
package com.melleno.andy.futonddz.view;

import android.graphics.Rect;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.view.SpriteList;

import java.util.List;

/**
 * The strip of tip images that SlideAnimator slides off the table and back. Children 0 and 2 are
 * the two hands that take turns.
 */
public class TableView extends SpriteList {

	public TableView(List<? extends Widget> items, int spacing, int marginSize) {
		super(items, spacing, marginSize);
	}

	/** 0 once the strip is hidden, which stops a running slide. */
	public final int getState() {
		return getAlpha() == 0 ? 0 : 1;
	}

	/** Swaps the places of the two hands. */
	public final void rotateHands() {
		Rect first = getChildren().get(0).getBounds();
		Rect third = getChildren().get(2).getBounds();
		// The copy is needed because first is overwritten before third takes its old value; both
		// bounds Rects are changed in place.
		Rect swap = new Rect(first);
		first.set(third);
		third.set(swap);
		invalidateBounds();
	}

	/** Hides the strip after its slide, ready to show hand 0 again. */
	public final void finishSlide() {
		setAlpha(0);
		getChildren().get(0).setAlpha(255);
		invalidateBounds();
	}
}
