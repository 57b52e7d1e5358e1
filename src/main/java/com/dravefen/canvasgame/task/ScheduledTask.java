package com.dravefen.canvasgame.task;

/**
 * Task ticked by GameView's timer thread, about every 5 ms, until it reports it is finished.
 */
public interface ScheduledTask {
    /**
     * Called on the timer thread with System.currentTimeMillis(); every task of one pass gets
     * the same time.
     */
    void tick(long now);

    /** A finished task is removed after the pass that ticked it. */
    boolean isFinished();
}
