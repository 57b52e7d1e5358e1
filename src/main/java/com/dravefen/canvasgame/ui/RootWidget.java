/*
 * Top of the widget tree: it spans the screen size the constants service holds when it is built,
 * draws an optional background at its own alpha, and leaves child drawing to Widget. Invalidations
 * that climb through Widget.invalidateRect end here and are queued on the GameView for the render
 * thread.
 */
package com.dravefen.canvasgame.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;

public final class RootWidget extends Widget {
    private GameView gameView;
    private BitmapDrawable background;

    public RootWidget(GameView gameView) {
        this.gameView = gameView;
        layoutBounds(new Rect(0, 0, GameConstantsService.getInstance().getScreenWidth(),
                GameConstantsService.getInstance().getScreenHeight()));
    }

    @Override
    protected final boolean handleTouch(MotionEvent evt) {
        // Never consumes touches, so dispatchTouch always goes on to the children.
        return false;
    }

    @Override
    public final void draw(Canvas canvas) {
        drawContent(canvas);
        drawChildren(canvas);
    }

    @Override
    public final void drawIfDirty(Canvas canvas, Rect dirtyRect) {
        // Unlike Widget.drawIfDirty there is no bounds test, alpha test or transformation, so the
        // background is always redrawn before the children.
        drawContent(canvas);
        if (dirtyRect == null) {
            drawChildren(canvas);
        } else {
            drawChildrenInRect(canvas, dirtyRect);
        }
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        if (background != null) {
            background.setBounds(getBounds());
            background.setAlpha(this.alpha);
            background.draw(canvas);
        }
    }

    @Override
    public final void invalidateRect(Rect r) {
        gameView.invalidateRect(r);
    }

    public final void setBackground(BitmapDrawable drawable) {
        background = drawable;
    }

    public final void setGameView(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void updateTree() {
        super.updateTree();
    }
}
