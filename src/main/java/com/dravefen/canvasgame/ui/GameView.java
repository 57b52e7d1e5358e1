/*
 * Hosts the game's widget tree on a SurfaceView and drives it with three threads: a render thread
 * that repaints regions queued through invalidateRect, a timer thread that calls onTimerTick and
 * runScheduleTasks, and a work thread given this view while runOnWorkThread fills taskQueue. The
 * threads are built in initView, started in surfaceCreated and stopped from surfaceDestroyed
 * through shutdown, which sets the volatile mShutdown flag that the render and timer loops poll.
 * Touches reach the GestureDetector first through onTouch, and when it leaves them unhandled they
 * reach the root widget through onTouchEvent.
 */
package com.dravefen.canvasgame.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.task.ScheduledTask;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/** UI loop for the main game. */
public class GameView extends SurfaceView implements
        GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener {
    private static final String TAG = "GameView";

    private RenderThread mGameThread;
    private Thread mWorkThread;
    private Thread mTimerTickThread;
    /* package */volatile boolean mShutdown = false;
    /**
     * Set by shutdown so that surfaceCreated knows the old threads have run and must be replaced,
     * since a Java Thread can be started only once.
     */
    private boolean mDestroyed = false;
    /** dirty rectangle to be updated. */
    /* package */Rect mDirtyRect = new Rect();
    /** pending dirty rectangles. */
    /* package */ConcurrentLinkedQueue<Rect> mPendingRectQueue = new ConcurrentLinkedQueue<Rect>();
    private GestureDetector gd;
    /** temporary list for the pending rectangles. */
    /* package */ArrayList<Rect> mPendingRectList = new ArrayList<Rect>();
    /** View root. */
    /* package */RootWidget mViewRoot;
    /** tasks need process on work thread. */
    /* package */LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /** scheduled tasks to be processed. */
    private CopyOnWriteArrayList<ScheduledTask> pendingScheduledTask = new CopyOnWriteArrayList<ScheduledTask>();
    /** finished tasks. */
    private ArrayList<ScheduledTask> finishedTask = new ArrayList<ScheduledTask>();
    /**
     * Obtained once in initView; the render thread locks and posts canvases through it.
     */
    SurfaceHolder mSurfaceHolder;
    /**
     * Checked by the timer loop; while true it runs neither onTimerTick nor runScheduleTasks.
     */
    boolean pause;

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shared by all three constructors. Threads are only created here, not started; surfaceCreated
     * starts them once a surface exists. The root widget is built here and takes its size from the
     * constants service at this moment.
     */
    private void initView(Context context) {
        this.setLongClickable(true);
        this.setOnTouchListener(this);
        gd = new GestureDetector(this);
        mSurfaceHolder = getHolder();
        mViewRoot = new RootWidget(this);
        mSurfaceHolder.addCallback(this);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        setKeepScreenOn(true);

        requestFocus();
        mGameThread = new RenderThread(this);
        mTimerTickThread = new TimerThread(this);
        mWorkThread = new WorkThread(this);
    }

    /* package */final void runScheduleTasks() {
        // Called from the timer loop right after onTimerTick. The size is read once, so tasks
        // added from another thread during a pass wait for the next tick, and every task in a pass
        // sees the same timestamp. Finished tasks are gathered first and removed in one removeAll,
        // so the copy-on-write list is not rebuilt once per removal.
        if (!pendingScheduledTask.isEmpty()) {
            int size = pendingScheduledTask.size();
            long time = System.currentTimeMillis();
            for (int i = 0; i < size; i++) {
                ScheduledTask task = pendingScheduledTask.get(i);
                task.tick(time);
                if (task.isFinished()) {
                    finishedTask.add(task);
                }
            }
            pendingScheduledTask.removeAll(finishedTask);
            finishedTask.clear();
        }
    }

    private void shutdown() {
        mShutdown = true;
        mDestroyed = true;
        try {
            // The render and timer threads are joined until their loops see mShutdown.
            mGameThread.join();
            mTimerTickThread.join();
            // Queuing an empty task gives taskQueue an element, so a thread waiting to take from
            // it can proceed; the work thread then gets at most 100 ms to end.
            taskQueue.put(new Runnable() {
                @Override
                public void run() {

                }
            });
            mWorkThread.join(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void addScheduleTask(ScheduledTask task) {
        // The list is copy-on-write, so adding here while the timer thread iterates it is allowed;
        // the task is first ticked on the following pass.
        pendingScheduledTask.add(task);
    }

    public RootWidget getViewRoot() {
        return mViewRoot;
    }

    public void invalidateRect(Rect rect) {
        // The Rect object itself is queued; the render thread reads its coordinates only when it
        // next drains the queue.
        mPendingRectQueue.add(rect);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void onTimerTick() {
        // Runs on the timer thread and advances animations across the whole widget tree, which in
        // turn queues dirty rects.
        mViewRoot.animate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture detector sees every event first; if it reports the event unhandled, the
        // normal view dispatch goes on to onTouchEvent.
        return gd.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the widget tree does not consume fall back to SurfaceView's default handling.
        if (mViewRoot.dispatchTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void pause() {
        pause = true;
    }

    public void resume() {
        pause = false;
    }

    public void runOnWorkThread(Runnable r) {
        try {
            // The queue is built without a capacity limit, so put does not wait for space.
            taskQueue.put(r);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setShutdown(boolean shutdown) {
        // Only sets the flag that ends the render and timer loops; unlike shutdown it neither
        // joins threads nor sets mDestroyed.
        this.mShutdown = shutdown;
    }

    public void setViewRoot(RootWidget viewRoot) {
        mViewRoot = viewRoot;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        GameConstantsService.getInstance().setScreenSize(height, width);
        // The whole surface is queued as dirty so the next render pass repaints everything at the
        // new size.
        invalidateRect(new Rect(0, 0, width, height));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // After a shutdown the old threads have ended and cannot be restarted, so fresh ones are
        // built and both flags cleared before starting.
        if (mDestroyed) {
            mGameThread = new RenderThread(this);
            mWorkThread = new WorkThread(this);
            mTimerTickThread = new TimerThread(this);
            mDestroyed = false;
            mShutdown = false;
        }
        mGameThread.start();
        mTimerTickThread.start();
        mWorkThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mGameThread != null) {
            // shutdown blocks until the render and timer threads end, so no render pass still uses
            // the surface once this callback returns.
            shutdown();
        }
    }

}
