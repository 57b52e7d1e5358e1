/*
 * Sends raw MotionEvents to a GameView and checks how two Kit buttons report presses, releases and
 * taps. setUp puts ok at the top-left and other at the top-right of the root. Both buttons share
 * one tap listener, and ok alone also has a toggle listener. Both write into heard, so a test
 * reads one ordered log of everything that happened.
 */
package com.dravefen.canvasgame.ui;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.CanvasApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CanvasApplication.class)
public class TouchTest {
    /**
     * Ordered log that both listeners append to; tests compare it whole and clear it between
     * gestures.
     */
    private final List<String> heard = new ArrayList<String>();
    private GameView view;
    private Kit.Button ok;

    @Before
    public void setUp() {
        view = new GameView(RuntimeEnvironment.getApplication());
        WidgetTouchListener taps = new WidgetTouchListener() {
            @Override
            public void onWidgetTouch(Widget widget, MotionEvent event) {
                heard.add(widget == ok ? "tap ok" : "tap other");
            }
        };
        ok = new Kit.Button(RuntimeEnvironment.getApplication(), taps);
        Kit.Button other = new Kit.Button(RuntimeEnvironment.getApplication(), taps);
        view.getViewRoot().addChild(ok);
        view.getViewRoot().addChild(other);
        ok.setLayoutFlags(Gravity.LEFT | Gravity.TOP); // 0,0 - 40,20
        other.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
        ok.setListener(new ToggleListener() {
            @Override
            public void onToggle(boolean newState) {
                heard.add(newState ? "down" : "up");
            }
        });
    }

    private void touch(int action, int x, int y) {
        // Every event uses time 0 and meta state 0, so only the action and the position vary.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void tapReachesListenersAndOtherGesturesDoNotTap() {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 30, 10);
        touch(MotionEvent.ACTION_UP, 30, 10);
        // Down on ok logs down, a move that stays inside ok logs down again, and the release logs
        // up before the tap, so the toggle listener fires before the tap listener.
        assertEquals(Arrays.asList("down", "down", "up", "tap ok"), heard);
        heard.clear();

        // Begins on the other button and is released on ok: no tap on ok, and a move in is no press.
        int otherX = view.getViewRoot().getBounds().right - 5;
        touch(MotionEvent.ACTION_DOWN, otherX, 5);
        touch(MotionEvent.ACTION_MOVE, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        // Ends outside: no tap.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // Neither gesture adds a tap, because a tap needs the press and the release on the same
        // button; only toggle entries appear.
        assertEquals(Arrays.asList("up", "up", "down", "up", "up"), heard);
        heard.clear();

        // A disabled button logs neither a toggle nor a tap for a plain press and release.
        ok.setDisabled(true);
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertEquals(Arrays.<String>asList(), heard);
    }
}
