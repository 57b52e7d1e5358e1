/*
 * Builds test fixtures without resources: a solid bitmap drawable, a ColorBlock sized at the
 * origin, and a CheckableButton whose normal image is a grey 40 by 20 solid.
 */
package com.dravefen.canvasgame.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.canvasgame.view.CheckableButton;
import com.dravefen.canvasgame.view.ColorBlock;

import org.robolectric.RuntimeEnvironment;

/** Test helper: solid images, blocks and a plain button. */
final class Kit {
    static BitmapDrawable image(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with the given ARGB colour.
        b.eraseColor(color);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
    }

    static ColorBlock block(int color, int w, int h) {
        ColorBlock b = new ColorBlock();
        b.setColor(color);
        b.layoutBounds(new Rect(0, 0, w, h));
        return b;
    }

    static final class Button extends CheckableButton {
        Button(Context ctx, WidgetTouchListener l) {
            super(ctx, 1, 0, l);
        }

        @Override
        public void loadDrawables(int imageId) {
            normalDrawable = image(40, 20, 0xff808080);
        }

        @Override
        public void setIconResource(int iconId) {
        }
    }
}
