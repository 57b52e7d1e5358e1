/*
 * Drives a GameView's surface callbacks by hand under Robolectric and checks its three kinds of
 * thread. Queued runnables must run in order, a scheduled task must tick until it reports
 * finished, and surfaceDestroyed must end every WorkThread, TimerThread and RenderThread.
 */
package com.dravefen.canvasgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceHolder;

import com.dravefen.canvasgame.CanvasApplication;
import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.task.ScheduledTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = CanvasApplication.class)
public class GameViewThreadsTest {
    @Test
    public void threadsRunTasksOnceTheSurfaceExistsAndEndAtShutdown() throws Exception {
        GameView view = new GameView(RuntimeEnvironment.getApplication());
        // The host's part: Robolectric's holder never calls these.
        SurfaceHolder holder = view.getHolder();
        view.surfaceCreated(holder);
        // The surface size reaches GameConstantsService, which the screen-width check reads back.
        view.surfaceChanged(holder, 0, 800, 480);
        assertEquals(800, GameConstantsService.getInstance().getScreenWidth());

        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        // Released once all three runnables have run; each wait gives up after five seconds, so a
        // stuck thread fails the test rather than hanging it.
        final CountDownLatch ran = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            view.runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                    ran.countDown();
                }
            });
        }
        final CountDownLatch finished = new CountDownLatch(1);
        // A one-slot array, so that the anonymous task can count its ticks.
        final int[] ticks = new int[1];
        view.addScheduleTask(new ScheduledTask() {
            @Override
            public void tick(long now) {
                if (++ticks[0] == 3) {
                    finished.countDown();
                }
            }

            @Override
            public boolean isFinished() {
                return ticks[0] >= 3;
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2), order);
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // Gives the timer time for a fourth tick; a count still at 3 shows that no tick follows
        // isFinished returning true.
        Thread.sleep(50);
        assertEquals(3, ticks[0]);

        view.surfaceDestroyed(holder);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WorkThread || t instanceof TimerThread || t instanceof RenderThread) {
                // Joins with a one-second limit and then requires the thread to have ended.
                t.join(1000);
                assertFalse(t.isAlive());
            }
        }
    }
}
