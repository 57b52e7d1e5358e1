/*
 * Acts as the single consumer of GameView's task queue, so queued tasks run one at a time in the
 * order they were queued.
 */
package com.dravefen.canvasgame.ui;

/**
 * Runs the tasks handed to GameView.runOnWorkThread, in order, until the view shuts down.
 */
final class WorkThread extends Thread {
    final GameView view;

    WorkThread(GameView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The queue is left as it is on exit, so tasks still queued run after a surface re-create.
        while (!view.mShutdown) {
            try {
                // take blocks while the queue is empty, so a shutdown is noticed only after an
                // interrupt or after one more task has run.
                view.taskQueue.take().run();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                // One failing task must not stop the ones queued after it.
                e.printStackTrace();
            }
        }
    }
}
