/*
 * Repaints the dirty regions queued on the GameView: each pass drains the pending rectangles,
 * merges them, locks that part of the surface, clears it to black and asks the root widget to
 * redraw what overlaps it.
 */
package com.dravefen.canvasgame.ui;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * The thread responsible for rendering the view to the screen.
 */
final class RenderThread extends Thread {
    final GameView view;
    private long lastFrameTime = 0;

    RenderThread(GameView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        while (!view.mShutdown) {
            long now = System.currentTimeMillis();
            // Passes under 5 ms apart are skipped in a busy loop, capping work at about 200 passes
            // per second.
            if (now - lastFrameTime < 5) {
                continue;
            }
            lastFrameTime = now;
            Canvas canvas = null;
            try {

                if (!view.mPendingRectQueue.isEmpty()) {
                    view.mPendingRectList.addAll(view.mPendingRectQueue);
                    if (!view.mPendingRectList.isEmpty()) {
                        view.mPendingRectQueue.removeAll(view.mPendingRectList);
                        for (int i = 0; i < view.mPendingRectList.size(); i++) {
                            // The union covers every pending rect; (0,0,10,10) and (20,20,30,30)
                            // give (0,0,30,30).
                            view.mDirtyRect.union(view.mPendingRectList.get(i));
                        }

                        canvas = view.mSurfaceHolder.lockCanvas(view.mDirtyRect);
                        // Without a canvas the merged rect and list are kept, and the next pass
                        // retries with them.
                        if (canvas != null) {
                            canvas.drawColor(Color.BLACK);
                            view.mViewRoot.drawIfDirty(canvas, view.mDirtyRect);
                            view.mDirtyRect.setEmpty();
                            view.mPendingRectList.clear();
                        }
                    }

                }
            } finally {
                if (canvas != null) {
                    view.mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
