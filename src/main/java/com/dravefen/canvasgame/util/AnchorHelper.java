/*
 * Moves a widget's own bounds Rect in place. alignTo uses Gravity.apply against the target's box.
 * The anchor methods set the top-left corner from an anchor edge and then pull the box back inside
 * root through place.
 */
package com.dravefen.canvasgame.util;

import android.graphics.Rect;
import android.view.Gravity;

import com.dravefen.canvasgame.ui.Widget;

/**
 * Places a widget relative to another. The first argument is the widget that moves; only its
 * bounds change (no layout pass, no invalidation: the callers do that).
 */
public final class AnchorHelper {
    private AnchorHelper() {
    }

    /** Places w inside target's box by gravity; an axis with no gravity bits is centred. */
    public static void alignTo(Widget w, Widget target, int gravity) {
        Rect b = w.getBounds();
        Gravity.apply(gravity, b.width(), b.height(), target.getBounds(), b);
    }

    /** Hangs w below anchor, left edges lined up, then keeps it inside root. */
    public static void anchorTo(Widget w, Widget anchor, Widget root) {
        anchorTo(w, anchor.getBounds(), root);
    }

    public static void anchorTo(Widget w, Rect anchor, Widget root) {
        place(w, anchor.left, anchor.bottom, root);
    }

    /** Hangs w below anchor, right edges lined up, then keeps it inside root. */
    public static void anchorBelow(Widget w, Widget anchor, Widget root) {
        Rect a = anchor.getBounds();
        // Lines up the right edges: an anchor right edge of 500 and a w 120 wide give a left of
        // 380.
        place(w, a.right - w.getBounds().width(), a.bottom, root);
    }

    /** Puts w's top at y, its right edge on anchor's, then keeps it inside root. */
    public static void anchorAt(Widget w, Rect anchor, int y, Widget root) {
        place(w, anchor.right - w.getBounds().width(), y, root);
    }

    private static void place(Widget w, int left, int top, Widget root) {
        w.getBounds().offsetTo(left, top);
        // Gravity 0 carries no clip flags, so applyDisplay shifts the box by the least distance
        // that brings it inside root: with root 0..800 wide, a 200-wide box at left 700 moves to
        // 600.
        Gravity.applyDisplay(0, root.getBounds(), w.getBounds());
    }
}
