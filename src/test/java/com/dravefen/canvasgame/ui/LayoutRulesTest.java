/*
 * Checks layoutBounds and AnchorHelper against a 200 by 200 ColorBlock parent. Each layout call
 * adds a fresh child, so one case does not affect the next.
 */
package com.dravefen.canvasgame.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.Gravity;

import com.dravefen.canvasgame.util.AnchorHelper;
import com.dravefen.canvasgame.view.ColorBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {
    private final ColorBlock parent = Kit.block(0, 200, 200);

    private Rect layout(int flags, Rect r) {
        ColorBlock child = new ColorBlock();
        parent.addChild(child);
        child.setLayoutFlags(flags);
        child.layoutBounds(r);
        return child.getBounds();
    }

    @Test
    public void layoutBoundsShiftsInsideOrClipsByFlag() {
        // The rectangle is 40 past the bottom-right corner, so it moves back by 40 on both axes
        // without changing size.
        assertEquals(new Rect(150, 150, 200, 200), layout(0, new Rect(190, 190, 240, 240)));
        // With both clip flags the rectangle is cut to the parent instead: x -10 becomes 0 and y
        // 240 becomes 200.
        assertEquals(new Rect(0, 190, 50, 200), layout(Gravity.DISPLAY_CLIP_VERTICAL
                | Gravity.DISPLAY_CLIP_HORIZONTAL, new Rect(-10, 190, 50, 240)));
        // Too wide to fit: takes the parent's span.
        assertEquals(new Rect(0, 0, 200, 10), layout(0, new Rect(-50, 0, 250, 10)));

        // The origin-anchor offset comes after, and may pass the edge.
        ColorBlock moved = new ColorBlock();
        parent.addChild(moved);
        moved.setLayoutFlags(0);
        moved.moveBounds(5, 0, 0, 0);
        moved.layoutBounds(new Rect(190, 0, 240, 10));
        // Shifted back to 150 first, then moved 5 to the right.
        assertEquals(new Rect(155, 0, 205, 10), moved.getBounds());
    }

    @Test
    public void anchorsPlaceByTargetAndStayOnRoot() {
        ColorBlock target = Kit.block(0, 60, 40);
        target.getBounds().offsetTo(100, 100);
        ColorBlock w = Kit.block(0, 20, 10);

        AnchorHelper.alignTo(w, target, Gravity.LEFT);
        // The target spans 100 to 160 across and 100 to 140 down; LEFT matches its left edge and
        // centres vertically at 100 + (40 - 10) / 2 = 115.
        assertEquals(new Rect(100, 115, 120, 125), w.getBounds());
        AnchorHelper.alignTo(w, target, Gravity.CENTER);
        // CENTER also centres horizontally: 100 + (60 - 20) / 2 = 120.
        assertEquals(new Rect(120, 115, 140, 125), w.getBounds());
        AnchorHelper.anchorTo(w, target, parent);
        // anchorTo puts the widget under the target with left edges matched, while anchorBelow
        // matches right edges instead: 160 - 20 = 140.
        assertEquals(new Rect(100, 140, 120, 150), w.getBounds());
        AnchorHelper.anchorBelow(w, target, parent);
        assertEquals(new Rect(140, 140, 160, 150), w.getBounds());
        AnchorHelper.anchorAt(w, new Rect(0, 0, 10, 10), 50, parent);
        assertEquals(new Rect(0, 50, 20, 60), w.getBounds());

        // Below an anchor at the root's bottom: pushed back up onto the root.
        target.getBounds().offsetTo(100, 160);
        AnchorHelper.anchorTo(w, target, parent);
        // The target's bottom is now 200, so the widget would start at 200 and is pulled up to end
        // there instead.
        assertEquals(new Rect(100, 190, 120, 200), w.getBounds());
    }
}
