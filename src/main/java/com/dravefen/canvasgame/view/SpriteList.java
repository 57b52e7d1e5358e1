/*
 * A container widget that places its children in a single row with fixed spacing between them.
 * Every slot takes the size of the first item. The constructor sizes the container for all items
 * and adds them as children. layoutChildren positions them relative to the container's bounds and
 * runs again whenever the bounds move or the layout flags change. Animations started on the list
 * are passed on to every child, with the inherited lock guarding the children list.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.dravefen.canvasgame.ui.Widget;

import java.util.List;

public class SpriteList extends Widget {
	private int spacing = 0;
	// 1 lays children out vertically, otherwise horizontally
	private int orientation;
	private boolean vertical = false;
	private int itemWidth;
	private int itemHeight;

	public SpriteList(final List<? extends Widget> items, int spacing,
			int marginSize) {
		this.spacing = spacing;
		// Orientation is fixed at 2, which selects the horizontal branch both here and in
		// layoutChildren.
		orientation = 2;

		this.clearChildren();

		// The list must not be empty. Slot size comes from this first item only, and every child
		// is later forced to it.
		Widget child = items.get(0);
		itemWidth = child.getBounds().width();
		itemHeight = child.getBounds().height();

		int height = itemHeight;
		int width = itemWidth;
		if (orientation == 1) {
			height = itemHeight * items.size() + (items.size() - 1)
					* this.spacing;
		} else {
			// For three items 40 wide with spacing 5, the width is 3*40 + 2*5 = 130.
			width = itemWidth * items.size() + (items.size() - 1) * this.spacing;
		}

		this.layoutBounds(new Rect(0, 0, width, height));

		// Children keep their own positions until layoutChildren runs from a move or a layout-flag
		// change.
		for (Widget itemView : items) {
			this.addChild(itemView);
		}
	}

	@Override
	public final void moveBounds(int originX, int originY, int anchorX, int anchorY) {
		super.moveBounds(originX, originY, anchorX, anchorY);
		layoutChildren();
	}

	@Override
	protected boolean handleTouch(MotionEvent e) {
		return false;
	}

	@Override
	public final void update() {
	}

	@Override
	public final void setLayoutFlags(int layoutFlags) {
		super.setLayoutFlags(layoutFlags);
		layoutChildren();
	}

	@Override
	protected void drawContent(Canvas canvas) {
	}

	@Override
	public final void startAnimation(Animation animation) {
		super.startAnimation(animation);
		synchronized (lock) {
			int size = children.size();
			for (int i = 0; i < size; i++) {
				// The same Animation instance is passed to the container and to each child.
				children.get(i).startAnimation(animation);
			}
		}
	}

	public final void layoutChildren() {
		// If there are no children yet, layout is skipped without taking the lock.
		if (children == null) {
			return;
		}
		synchronized (lock) {
			int childCnt = this.children.size();
			Widget itemView = null;
			int left = 0;
			int top = 0;
			for (int i = 0; i < childCnt; i++) {
				itemView = children.get(i);

				if ((this.vertical) && (itemView.getAlpha() == 0)) {
					continue;
				}

				if (orientation == 1) {
					left = getBounds().left;
					top = getBounds().top + (itemHeight + spacing) * i;
				} else {
					// Child i starts (itemWidth+spacing)*i from the left edge; with width 40 and
					// spacing 5, child 2 starts at left+90.
					left = getBounds().left + (itemWidth + spacing) * i;
					top = getBounds().top;
				}
				itemView.getBounds().set(left, top, left + itemWidth,
						top + itemHeight);
				// onAttach lets each child re-lay its own content at its new bounds.
				itemView.onAttach();
			}
		}
	}
}
