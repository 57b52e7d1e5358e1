package com.dravefen.canvasgame.ui;

/**
 * This thread calls back to GameView to advance animations and scheduled tasks.
 */
final class TimerThread extends Thread {
    final GameView view;

    TimerThread(GameView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Animations advance before scheduled tasks, about every 5 ms. While paused, the loop
        // neither ticks nor sleeps.
        while (!view.mShutdown) {
            if (!view.pause) {
                view.onTimerTick();
                view.runScheduleTasks();
                try {
                    sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
