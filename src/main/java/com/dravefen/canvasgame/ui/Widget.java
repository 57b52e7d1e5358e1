/*
 * Base node of a retained widget tree that the GameView's threads draw, animate and hit-test. Each
 * widget keeps untransformed bounds, an alpha, an optional Animation and a child list guarded by
 * lock. On each timer tick animate maps the bounds through the animation matrix and invalidates
 * the old and new areas; invalidateRect passes rects up through the parents to the root, which
 * queues them for rendering. The render thread then walks drawIfDirty down the tree, drawing only
 * widgets that overlap the dirty rect, while dispatchTouch offers an event to a widget before its
 * children, last child first.
 */
package com.dravefen.canvasgame.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.dravefen.canvasgame.effect.Effect;
import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.util.GravityHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class Widget {
    /** layout bounds not consider the transform operations. */
    private Rect bounds;
    /**
     * Transformed bounds from the last animate call that changed something; drawIfDirty also tests
     * it, so a widget moving away from a dirty area still repaints where it was.
     */
    private Rect previousBounds;
    /** alpha of the widget. */
    protected int alpha = 255;
    /** current animation. */
    protected Animation animation;
    /** Guards the children list. */
    protected Object lock = new Object();
    /**
     * Float copy of the bounds, because Matrix.mapRect works on a RectF.
     */
    protected RectF boundsF = new RectF();
    /** bounds after transform. */
    protected Rect mappedBounds = new Rect();
    /**
     * Holds the area unioned with the new transformed bounds: the untransformed bounds on the
     * first frame, otherwise the previous transformed bounds.
     */
    private Rect scratchRect = new Rect();
    /** layout flags. */
    protected Integer layoutFlags = null;
    /** bounds position we want place the widget. */
    protected int originY = 0, originX = 0;
    /** anchor point of the widget. */
    protected int anchorX = 0, anchorY = 0;
    /** current touch status. */
    protected boolean pressed = false;
    /** enlarged invalidate rectangle used while an animation is set. */
    protected Rect enlargedRect = null;
    /** snapshot of all the children. */
    protected ArrayList<Widget> childSnapshot = new ArrayList<Widget>();
    /** children widgets. */
    public ArrayList<Widget> children;
    /**
     * Reused by drawChildren and drawChildrenInRect, only while lock is held.
     */
    private List<Widget> tempChildren = new ArrayList<Widget>();
    private Effect effect = null;
    /**
     * Invalidations are forwarded to it; a widget with no parent drops them.
     */
    protected Widget parent;
    /** current animation transformation. */
    protected Transformation transformation;

    /**
     * The list is created on the first add. There is no duplicate check, so adding the same child
     * twice keeps two entries.
     */
    public final void addChild(Widget child) {
        synchronized (lock) {
            if (children == null) {
                children = new ArrayList<Widget>();
            }
            children.add(child);
            child.setParent(this);
        }
    }

    /**
     * Called from GameView.onTimerTick on the timer thread, once per tick for each widget in the
     * tree. Example: bounds (0,0,100,100) moved 10 px right map to (10,0,110,100); on the first
     * frame this is unioned with the bounds to invalidate (0,0,110,100), and if the next frame
     * maps to (20,0,120,100) the area is (10,0,120,100), both before invalidateRect enlarges them.
     */
    public final void animate() {
        // While animating, invalidate the union of the previous and the
        // current transformed bounds.
        if (animation != null && !animation.hasEnded()) {
            if (transformation != null) {
                transformation.clear();
                if (animation.getTransformation(AnimationUtils
                        .currentAnimationTimeMillis(), transformation)) {
                    scratchRect.set(bounds);
                    boundsF.set(bounds);
                    transformation.getMatrix().mapRect(boundsF);
                    boundsF.roundOut(mappedBounds);

                    if (!mappedBounds.equals(previousBounds)
                            || alpha != transformation.getAlpha()) {
                        if (previousBounds == null) {
                            previousBounds = new Rect();
                        } else {
                            scratchRect.set(previousBounds);
                        }
                        previousBounds.set(mappedBounds);
                        // From here mappedBounds holds the union, not the transformed bounds;
                        // previousBounds already keeps the transformed copy.
                        mappedBounds.union(scratchRect);
                        invalidateRect(mappedBounds);
                    }
                } else {
                    // getTransformation returned false, so the animation has ended; with fillAfter
                    // the last transformation stays and draw keeps applying it.
                    Log.d("draw", "draw clear animation");
                    if (!animation.getFillAfter()) {
                        transformation = null;
                    }
                }
            }
        }
        // A copy is iterated so a child whose animate adds or removes siblings on this thread (the
        // monitor is reentrant) does not disturb the loop.
        synchronized (lock) {
            if (children != null && !children.isEmpty()) {
                childSnapshot.clear();
                childSnapshot.addAll(children);
                int size = childSnapshot.size();
                for (int i = 0; i < size; i++) {
                    childSnapshot.get(i).animate();
                }
            }
        }
    }

    /**
     * The animation object is kept, so invalidateRect still enlarges rects until another animation
     * or null is set.
     */
    public final void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
        }
        if (transformation != null) {
            transformation = null;
        }
    }

    public final void clearChildren() {
        synchronized (lock) {
            if (children != null) {
                children.clear();
            }
        }
    }

    public void draw(Canvas canvas) {
        // Read once into a local, since the timer thread can set the field to null while this
        // frame draws.
        Transformation transformation = this.transformation;
        int ownAlpha = alpha;
        int frameAlpha = alpha;
        try {
            if (transformation != null) {
                canvas.save();
                canvas.concat(transformation.getMatrix());
                // The animation alpha of 0..1 is scaled to 0..255 and stands in for alpha while
                // this frame draws. For example, 0.5 gives 127.
                frameAlpha = (int) (transformation.getAlpha() * 255);
                alpha = frameAlpha;
            }
            // Returning inside try still runs finally, so the canvas is restored even for a fully
            // transparent frame.
            if (alpha == 0) {
                return;
            }
            drawContent(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (transformation != null) {
                canvas.restore();
                // An alpha that another thread set meanwhile is kept.
                if (alpha == frameAlpha) {
                    alpha = ownAlpha;
                }
            }
        }
    }

    /**
     * A null dirtyRect draws this widget and every descendant. Otherwise the widget draws when its
     * untransformed or previous transformed bounds overlap the rect. Children draw after draw has
     * restored the canvas, so this widget's animation matrix does not carry over to them.
     */
    public void drawIfDirty(Canvas canvas, Rect dirtyRect) {
        if (bounds == null) {
            return;
        }
        if (alpha == 0) { // invisible
            return;
        }
        if (dirtyRect == null) {
            draw(canvas);
            drawChildren(canvas);
        } else if (Rect.intersects(bounds, dirtyRect)
                || previousBounds != null
                && Rect.intersects(previousBounds, dirtyRect)) {
            draw(canvas);
            drawChildrenInRect(canvas, dirtyRect);
        }
    }

    protected abstract void drawContent(Canvas canvas);

    /**
     * The list is copied under the lock, so the loop size is fixed even if children change.
     */
    protected void drawChildren(Canvas canvas) {
        if (children != null && !children.isEmpty()) {
            synchronized (lock) {
                tempChildren.clear();
                tempChildren.addAll(children);
                int size = tempChildren.size();
                for (int i = 0; i < size; i++) {
                    // Descendants get a null rect, so the whole subtree draws whatever the dirty
                    // area.
                    tempChildren.get(i).drawIfDirty(canvas, null);
                }
            }
        }
    }

    protected void drawChildrenInRect(Canvas canvas, Rect dirtyRect) {
        if (children != null && !children.isEmpty()) {
            synchronized (lock) {
                tempChildren.clear();
                tempChildren.addAll(children);
                int size = tempChildren.size();
                for (int i = 0; i < size; i++) {
                    tempChildren.get(i).drawIfDirty(canvas, dirtyRect);
                }
            }
        }
    }

    /**
     * Dispatches to this view and all its ancestors tell the UI thread to
     * redraw that bounds.
     */
    public void invalidateRect(Rect r) {
        // Each animated ancestor below the root enlarges the rect again, so a rect passing through
        // two animated widgets grows 20 px on each side.
        if (parent != null) {
            // While an animation is set, the rect grows 10 px on each side. For example,
            // (20,20,40,40) becomes (10,10,50,50). enlargedRect is reused across calls.
            if (animation != null) {
                if (enlargedRect == null) {
                    enlargedRect = new Rect();
                }
                enlargedRect.set(r.left - 10, r.top - 10, r.right + 10,
                        r.bottom + 10);
                r = enlargedRect;
            }
            parent.invalidateRect(r);
        }
    }

    public final void invalidateBounds() {
        if (bounds != null) {
            // Passes the bounds Rect itself, so without an animation that same object reaches the
            // GameView's queue.
            invalidateRect(bounds);
        }
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * reset returns the animation to its initial state but sets no start time; startAnimation does
     * that. Passing null leaves any existing transformation in place.
     */
    public final void setAnimation(Animation animation) {
        this.animation = animation;
        if (transformation == null) {
            transformation = new Transformation();
        }
        if (animation != null) {
            animation.reset();
        }
    }

    public void setLayoutFlags(int layoutFlags) {
        this.layoutFlags = layoutFlags;
        // The flags go through GravityHelper at once only when this widget and its parent both
        // have bounds; otherwise they are just stored, and layoutBounds later reads their clip
        // bits.
        if (parent != null && parent.bounds != null && bounds != null) {
            GravityHelper.apply(layoutFlags, bounds.width(),
                    bounds.height(), parent.bounds, bounds);
        }
    }

    protected abstract boolean handleTouch(MotionEvent event);

    /**
     * Requires bounds to be set. A tap needs ACTION_DOWN inside, no move outside and ACTION_UP
     * inside: down inside, move out, move back in and up reports no tap, because pressed stays
     * false after leaving. Other actions return false and leave pressed unchanged.
     */
    protected boolean isTapped(MotionEvent evt) {
        boolean containsPoint = bounds.contains((int) evt.getX(), (int) evt
                .getY());
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = containsPoint;
        } else if (evt.getAction() == MotionEvent.ACTION_MOVE && !containsPoint) {
            pressed = false;
        } else if (evt.getAction() == MotionEvent.ACTION_UP
                || evt.getAction() == MotionEvent.ACTION_CANCEL) {
            // The gesture ends here, so a later gesture starts unpressed.
            boolean tapped = evt.getAction() == MotionEvent.ACTION_UP && containsPoint && pressed;
            pressed = false;
            return tapped;
        }
        return false;
    }

    public void onAttach() {
    }

    /**
     * Shifts the current bounds by origin minus anchor, so origin (100,50) with anchor (20,10)
     * moves them by (80,40). The shift applies to the bounds as they are, so a second call adds
     * its offset on top of the first.
     */
    public void moveBounds(int originX, int originY, int anchorX, int anchorY) {
        this.originX = originX;
        this.originY = originY;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        int dx = originX - anchorX;
        int dy = originY - anchorY;
        if (bounds != null) {
            bounds.set(bounds.left + dx, bounds.top + dy, bounds.right + dx,
                    bounds.bottom + dy);
        }
    }

    /**
     * The given Rect object is kept and changed in place. Fitting runs only with layoutFlags set
     * and a parent that has bounds; the origin-minus-anchor offset comes afterwards, so it can
     * move the result outside the parent.
     */
    public final void layoutBounds(Rect newBounds) {
        this.bounds = newBounds;
        if (layoutFlags != null && parent != null && parent.bounds != null) {
            final int layoutFlags = this.layoutFlags;
            final Rect parentBounds = parent.bounds;
            final Rect bounds = this.bounds;
            // With the flag set the bounds are clipped to the parent, otherwise shifted inside it.
            if ((layoutFlags & Gravity.DISPLAY_CLIP_VERTICAL) != 0) {
                if (bounds.top < parentBounds.top) {
                    bounds.top = parentBounds.top;
                }
                if (bounds.bottom > parentBounds.bottom) {
                    bounds.bottom = parentBounds.bottom;
                }
            } else {
                // Only one side is corrected, top first. With a parent spanning 0..100, a child at
                // -20..30 shifts down by 20 to 0..50, while a child 150 tall is set to the
                // parent's 0..100.
                int offsetY = 0;
                if (bounds.top < parentBounds.top) {
                    offsetY = parentBounds.top - bounds.top;
                } else if (bounds.bottom > parentBounds.bottom) {
                    offsetY = parentBounds.bottom - bounds.bottom;
                }
                if (offsetY != 0) {
                    if (bounds.height() > parentBounds.bottom
                            - parentBounds.top) {
                        bounds.top = parentBounds.top;
                        bounds.bottom = parentBounds.bottom;
                    } else {
                        bounds.top += offsetY;
                        bounds.bottom += offsetY;
                    }
                }
            }
            if ((layoutFlags & Gravity.DISPLAY_CLIP_HORIZONTAL) != 0) {
                if (bounds.left < parentBounds.left) {
                    bounds.left = parentBounds.left;
                }
                if (bounds.right > parentBounds.right) {
                    bounds.right = parentBounds.right;
                }
            } else {
                // Same rule horizontally: a child spanning 80..130 in a parent 0..100 shifts left
                // by 30 to 50..100.
                int offsetX = 0;
                if (bounds.left < parentBounds.left) {
                    offsetX = parentBounds.left - bounds.left;
                } else if (bounds.right > parentBounds.right) {
                    offsetX = parentBounds.right - bounds.right;
                }
                if (offsetX != 0) {
                    if (bounds.width() > parentBounds.right
                            - parentBounds.left) {
                        bounds.left = parentBounds.left;
                        bounds.right = parentBounds.right;
                    } else {
                        bounds.left += offsetX;
                        bounds.right += offsetX;
                    }
                }
            }
        }
        int dx = originX - anchorX;
        int dy = originY - anchorY;
        if (this.bounds != null) {
            this.bounds.set(this.bounds.left + dx, this.bounds.top + dy,
                    this.bounds.right + dx, this.bounds.bottom + dy);
        }
    }

    /**
     * Bounds must be set, since their size initializes the animation, and the screen size is
     * passed as the parent size. The start time is now, so the next tick begins the animation.
     */
    public void startAnimation(Animation animation) {
        setAnimation(animation);
        if (this.animation != null) {
            if (transformation == null) {
                transformation = new Transformation();
            }
            this.animation.initialize(getBounds().width(), getBounds().height(), GameConstantsService
                    .getInstance().getScreenWidth(), GameConstantsService.getInstance().getScreenHeight());
            this.animation.setStartTime(AnimationUtils
                    .currentAnimationTimeMillis());
        }
    }

    public final void removeChild(Widget child) {
        synchronized (lock) {
            if (children != null) {
                children.remove(child);
            }
        }
    }

    public abstract void update();

    public void updateTree() {
        // This widget updates before its children, in list order. The size is re-read on each
        // iteration and the loop stops if the list empties or shrinks, so an update that removes
        // children does not overrun it.
        update();
        if (children != null && !children.isEmpty()) {
            synchronized (lock) {
                for (int i = 0; i < children.size(); i++) {
                    children.get(i).updateTree();
                    if (children == null || children.isEmpty()) {
                        break;
                    }
                    if (children.size() <= i) {
                        break;
                    }
                }
            }
        }
    }

    public final boolean dispatchTouch(MotionEvent event) {
        // 控制是否响应或者inivible组件的点击事件
        if (alpha == 0) {
            return false;
        }
        if (handleTouch(event)) {
            return true;
        } else if (children != null && !children.isEmpty()) {
            synchronized (lock) {
                // Children are tried from last to first, so the one added last, which draws on
                // top, is offered the event first; the first to return true ends the search.
                for (int i = children.size() - 1; i >= 0; --i) {
                    if (children.get(i).dispatchTouch(event)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void setParent(Widget parent) {
        this.parent = parent;
    }

    public final Widget getParent() {
        return parent;
    }

    public final boolean isOpaque() {
        // Checks only the alpha field, not the animation's alpha.
        return alpha == 255;
    }

    public final int getChildCount() {
        synchronized (lock) {
            // Gives 0 before the first addChild, since the list is created lazily.
            return children == null ? 0 : children.size();
        }
    }

    public final ArrayList<Widget> getChildren() {
        // Returns the live list, null before the first addChild; reading it this way does not take
        // lock.
        return children;
    }

    public final Rect getBounds() {
        // The live Rect, null until layoutBounds is called; changes to it move the widget.
        return bounds;
    }

    public final Integer getLayoutFlags() {
        return layoutFlags;
    }

    public final int getAlpha() {
        return alpha;
    }


}
