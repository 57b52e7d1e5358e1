/*
 * Loads drawable resources as bitmaps and caches them by resource id, with single bitmaps in one
 * map and split frame arrays in the other. When the constants service reports that scaling is on,
 * single bitmaps are decoded at a density ratio and frames are resized by the service's scale
 * factor. Each getter decodes only on a miss, so later calls for the same id return the same
 * object.
 */
package com.dravefen.canvasgame.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.util.SpriteSheetSplitter;

import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {
    /**
     * Shared by getBitmap and getRawBitmap, so whichever of them first loads an id decides whether
     * the cached bitmap for that id is density-scaled or raw.
     */
    public ConcurrentHashMap<Integer, Bitmap> bitmaps = new ConcurrentHashMap<Integer, Bitmap>();
    /** Cache of split bitmap frames. */
    public ConcurrentHashMap<Integer, Bitmap[]> bitmapArrays = new ConcurrentHashMap<Integer, Bitmap[]>();

    public final Bitmap getBitmap(Resources res, int id) {
        Bitmap bitmap = bitmaps.get(id);
        if (bitmap == null) {
            // loading bitmap.
            if (!GameConstantsService.getInstance().shouldScale()) {
                bitmap = BitmapFactory.decodeResource(res, id);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The resource is treated as 240 dpi and decoded for the device's dpi; on a 160
                // dpi screen a 240-pixel-wide image comes out 160 pixels wide.
                options.inDensity = DisplayMetrics.DENSITY_HIGH;
                options.inTargetDensity = GameConstantsService.getInstance().getDisplayMetrics()
                        .densityDpi;
                bitmap = BitmapFactory.decodeResource(res, id, options);
            }
            bitmaps.put(id, bitmap);
        }
        return bitmap;
    }

    public final Bitmap getRawBitmap(Resources res, int id) {
        Bitmap bitmap = bitmaps.get(id);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, id);
            bitmaps.put(id, bitmap);
        }
        return bitmap;
    }

    public final Bitmap[] getBitmaps(Resources res, int id, int count, int direction) {
        Bitmap[] bitmapArray = bitmapArrays.get(id);
        if (bitmapArray == null) {
            // Frames are cut from the unscaled sheet, which stays cached in bitmaps under the same
            // id.
            Bitmap bitmap = getRawBitmap(res, id);
            bitmapArray = SpriteSheetSplitter.split(bitmap, count, direction);
            if (GameConstantsService.getInstance().shouldScale()) {
                Bitmap[] scaledFrames = new Bitmap[count];
                for (int i = 0; i < scaledFrames.length; i++) {
                    // Each side is multiplied by the scale and truncated to int; with scale 1.5 a
                    // 45-pixel-wide frame becomes 67 pixels wide.
                    scaledFrames[i] = Bitmap.createScaledBitmap(bitmapArray[i], (int) (bitmapArray[i]
                            .getWidth() * GameConstantsService.getInstance().getScale()),
                            (int) (bitmapArray[i].getHeight() * GameConstantsService
                                    .getInstance().getScale()), true);
                    // Each unscaled frame is recycled and its slot cleared once its resized
                    // version exists.
                    bitmapArray[i].recycle();
                    bitmapArray[i] = null;
                }
                bitmapArray = scaledFrames;
            }
            bitmapArrays.put(id, bitmapArray);
        }
        return bitmapArray;
    }
}
