/*
 * Wraps Gravity.apply so that widget code has one entry point for gravity placement; an axis
 * without gravity bits is centred.
 */
package com.dravefen.canvasgame.util;

import android.graphics.Rect;
import android.view.Gravity;

/**
 * Places a box inside a container by gravity flags.
 */
public final class GravityHelper {
    private GravityHelper() {
    }

    /** Writes into outRect a w x h box placed in container; outRect may be a widget's own bounds. */
    public static void apply(int gravity, int w, int h, Rect container, Rect outRect) {
        Gravity.apply(gravity, w, h, container, outRect);
    }
}
