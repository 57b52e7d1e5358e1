/*
 * Checks that widget sizes follow their content under Robolectric with native graphics. It covers
 * a NumberView subclass built from solid images of known size, a TextLabel laid out inside a
 * GameView root, and BitmapCache cutting one sheet into scaled frames. Each test builds its own
 * objects, so no state passes between them.
 */
package com.dravefen.canvasgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

import com.dravefen.canvasgame.CanvasApplication;
import com.dravefen.canvasgame.view.NumberView;
import com.dravefen.canvasgame.view.TextLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = CanvasApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SizesTest {
    /**
     * Gives every image a fixed size, so expected bounds are plain sums: each digit is 20x30, the
     * plus sign 15x30 and the minus sign 15x40.
     */
    static final class Digits extends NumberView {
        Digits(Context context) {
            super(context, 0, 0, 0);
        }

        @Override
        protected void loadDigits(Context context) {
            // All ten digits are the same size, so the width depends only on how many digits are
            // shown.
            digitDrawables = new BitmapDrawable[10];
            for (int i = 0; i < 10; i++) {
                digitDrawables[i] = Kit.image(20, 30, Color.WHITE);
            }
        }

        @Override
        protected BitmapDrawable createPositiveSign(Context context) {
            return Kit.image(15, 30, Color.GREEN);
        }

        @Override
        protected BitmapDrawable createNegativeSign(Context context) {
            return Kit.image(15, 40, Color.RED);
        }
    }

    @Test
    public void numberAndTextSizesFollowTheirValue() {
        Digits number = new Digits(RuntimeEnvironment.getApplication());
        // -42 is the minus sign and two digits: width 15 + 20 + 20 = 55, and height 40 from the
        // taller minus sign.
        number.setNumber(-42);
        assertEquals(new Rect(0, 0, 55, 40), number.getBounds());
        // The expected 20x30 is one digit alone, so no plus sign is counted for a positive number
        // and the bounds shrink back after the negative value.
        number.setNumber(7);
        assertEquals(new Rect(0, 0, 20, 30), number.getBounds());

        RootWidget root = new GameView(RuntimeEnvironment.getApplication()).getViewRoot();
        TextLabel label = new TextLabel();
        root.addChild(label);
        // The flags are set after addChild, and the last assertion checks that they pin the label
        // to the root's right edge.
        label.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
        label.setText("8");
        int one = label.getBounds().width();
        label.setText("888");
        // Three glyphs must measure at least three single glyphs, with one pixel of slack.
        assertTrue(one > 0 && label.getBounds().width() >= 3 * one - 1);
        assertTrue(label.getBounds().height() > 0);
        assertEquals(root.getBounds().right, label.getBounds().right);
    }

    @Test
    public void bitmapCacheSplitsAndScalesASheet() {
        // Robolectric's display is 160 dpi, images count as 240 dpi: frames shrink to two thirds.
        Bitmap sheet = Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888);
        // The sheet is three 30x30 frames side by side: red at x 0–29, green at 30–59 and blue at
        // 60–89.
        sheet.eraseColor(Color.RED);
        for (int x = 30; x < 90; x++) {
            for (int y = 0; y < 30; y++) {
                sheet.setPixel(x, y, x < 60 ? Color.GREEN : Color.BLUE);
            }
        }
        BitmapCache cache = new BitmapCache();
        // The sheet goes straight into the cache's map under id 1, so getBitmaps is handed this
        // bitmap for that id.
        cache.bitmaps.put(1, sheet);
        // Asks for three frames from id 1, and each 30-pixel frame scaled to two thirds becomes
        // 20x20.
        Bitmap[] frames = cache.getBitmaps(RuntimeEnvironment.getApplication().getResources(), 1, 3, 2);
        assertEquals(3, frames.length);
        assertEquals(20, frames[2].getWidth());
        assertEquals(20, frames[2].getHeight());
        // Sampling the frame centres shows the cut order: index 1 comes from the green strip and
        // index 2 from the blue one.
        assertEquals(Color.GREEN, frames[1].getPixel(10, 10));
        assertEquals(Color.BLUE, frames[2].getPixel(10, 10));
        // The source sheet keeps its pixels, so splitting does not alter it.
        assertEquals(Color.GREEN, sheet.getPixel(30, 0));
    }
}
