/*
 * Renders a GameView's widget tree into an off-screen bitmap and reads pixels back to check layout
 * flags, offsets, anchoring, a nested bar and zero alpha. The tree is drawn through drawIfDirty,
 * once with a full-screen dirty rect and once with null. The other tests check that an animation's
 * alpha applies only while it runs, and that updateTree keeps going after a child removes itself
 * during the walk.
 */
package com.dravefen.canvasgame.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;

import com.dravefen.canvasgame.CanvasApplication;
import com.dravefen.canvasgame.util.AnchorHelper;
import com.dravefen.canvasgame.view.ColorBlock;
import com.dravefen.canvasgame.view.MenuBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = CanvasApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetDrawTest {
    @Test
    public void treeDrawsWhereBoundsSayAndHiddenWidgetsDoNot() {
        // The root comes from a fresh GameView, so its bounds are the screen size that Robolectric
        // reports.
        RootWidget root = new GameView(RuntimeEnvironment.getApplication()).getViewRoot();
        Rect screen = root.getBounds();
        ColorBlock corner = Kit.block(Color.RED, 40, 20);
        root.addChild(corner);
        corner.setLayoutFlags(Gravity.RIGHT | Gravity.BOTTOM);
        ColorBlock tag = Kit.block(Color.BLUE, 20, 20);
        root.addChild(tag);
        tag.setLayoutFlags(Gravity.LEFT | Gravity.TOP);
        // Offsets tag so that its top-left pixel sits at (10,5); the pixel at (9,4) stays black.
        tag.moveBounds(10, 5, 0, 0);
        ColorBlock below = Kit.block(Color.GREEN, 30, 10);
        root.addChild(below);
        // below is anchored under tag, which ends at y 25. Being 30 wide from x 10, it makes
        // (39,25) green and (40,25) black.
        AnchorHelper.anchorTo(below, tag, root);
        MenuBar bar = new MenuBar();
        // The bar is sized 100x40 before it joins the root. Centred at the bottom, it starts at
        // centerX-50, so its vertically centred 10x10 block covers the pixel at centerX-50, 20
        // above the bottom.
        bar.layoutBounds(new Rect(0, 0, 100, 40));
        root.addChild(bar);
        bar.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ColorBlock inBar = Kit.block(Color.YELLOW, 10, 10);
        bar.addChild(inBar);
        inBar.setLayoutFlags(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ColorBlock hidden = Kit.block(Color.WHITE, 50, 50);
        root.addChild(hidden);
        hidden.setLayoutFlags(Gravity.CENTER);
        // Alpha 0 keeps the 50x50 block at the screen centre from drawing, so the centre pixel
        // stays black.
        hidden.setAlpha(0);

        // What the render thread does with a full-screen dirty rect.
        Bitmap out = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        // Passing a copy keeps screen unchanged for the later assertions, whatever drawIfDirty
        // does with the rect.
        root.drawIfDirty(canvas, new Rect(screen));

        // corner hugs the bottom-right: its leftmost column is right-40, and the column just left
        // of it is black.
        assertEquals(Color.RED, out.getPixel(screen.right - 40, screen.bottom - 1));
        assertEquals(Color.BLACK, out.getPixel(screen.right - 41, screen.bottom - 1));
        assertEquals(Color.BLUE, out.getPixel(10, 5));
        assertEquals(Color.BLACK, out.getPixel(9, 4));
        assertEquals(Color.GREEN, out.getPixel(39, 25));
        assertEquals(Color.BLACK, out.getPixel(40, 25));
        assertEquals(Color.YELLOW, out.getPixel(screen.centerX() - 50, screen.bottom - 20));
        assertEquals(Color.BLACK, out.getPixel(screen.centerX(), screen.centerY()));

        // A full redraw reaches the bar's block and still skips the hidden one.
        canvas.drawColor(Color.BLACK);
        root.drawIfDirty(canvas, null);
        assertEquals(Color.YELLOW, out.getPixel(screen.centerX() - 50, screen.bottom - 20));
        assertEquals(Color.BLACK, out.getPixel(screen.centerX(), screen.centerY()));
    }

    @Test
    public void anAnimationsAlphaLastsOnlyWhileItRuns() {
        ColorBlock block = Kit.block(Color.RED, 10, 10);
        Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A one-second fade from 0 to 1. After one animate step the drawn pixel is 0, fully
        // transparent, so the animation's alpha has been applied.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1000);
        block.startAnimation(fadeIn);
        block.animate();
        block.drawIfDirty(new Canvas(out), null);
        assertEquals(0, out.getPixel(5, 5));
        // Once the animation is cancelled, the block draws solid red again at its own alpha.
        block.cancelAnimation();
        block.drawIfDirty(new Canvas(out), null);
        assertEquals(Color.RED, out.getPixel(5, 5));
    }

    @Test
    public void updateGoesOnWhenTheFirstChildRemovesItself() {
        ColorBlock parent = Kit.block(Color.RED, 10, 10);
        // A one-element array lets the anonymous widgets share and bump a single counter.
        final int[] updates = new int[1];
        for (int i = 0; i < 3; i++) {
            parent.addChild(new Widget() {
                protected void drawContent(Canvas canvas) {
                }

                protected boolean handleTouch(MotionEvent event) {
                    return false;
                }

                public void update() {
                    // Only the first call removes its widget from the parent. The total of two
                    // shows that the walk carries on past that removal instead of stopping there.
                    if (updates[0]++ == 0) {
                        getParent().removeChild(this);
                    }
                }
            });
        }
        parent.updateTree();
        assertEquals(2, updates[0]);
    }
}
