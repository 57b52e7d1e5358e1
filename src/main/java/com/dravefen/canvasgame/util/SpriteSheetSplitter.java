/*
 * Copies equal slices of a sheet's pixels into fresh bitmaps through an int buffer, one frame per
 * pass of the loop.
 */
package com.dravefen.canvasgame.util;

import android.graphics.Bitmap;

/**
 * Cuts a sprite sheet into equal frames.
 */
public final class SpriteSheetSplitter {
    private SpriteSheetSplitter() {
    }

    /**
     * Returns count new bitmaps cut from sheet, stacked top to bottom when direction is 1 (as
     * SpriteList's vertical orientation), otherwise side by side. The sheet itself is never
     * returned, so frames may be recycled while the sheet stays cached.
     */
    public static Bitmap[] split(Bitmap sheet, int count, int direction) {
        Bitmap[] frames = new Bitmap[count];
        boolean vertical = direction == 1;
        // Integer division drops leftover pixels: a 302 x 100 sheet split into 3 side by side
        // gives 100 x 100 frames and ignores the last two columns. count must be at least 1.
        int w = vertical ? sheet.getWidth() : sheet.getWidth() / count;
        int h = vertical ? sheet.getHeight() / count : sheet.getHeight();
        for (int i = 0; i < count; i++) {
            // A sheet that reports no config yields ARGB_8888 frames.
            Bitmap frame = Bitmap.createBitmap(w, h, sheet.getConfig() != null
                    ? sheet.getConfig() : Bitmap.Config.ARGB_8888);
            int[] pixels = new int[w * h];
            sheet.getPixels(pixels, 0, w, vertical ? 0 : i * w, vertical ? i * h : 0, w, h);
            frame.setPixels(pixels, 0, w, 0, 0, w, h);
            frame.setDensity(sheet.getDensity());
            frames[i] = frame;
        }
        return frames;
    }
}
