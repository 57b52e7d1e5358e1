/*
 * Callback interface that receives a widget together with the MotionEvent that touched it.
 */
package com.dravefen.canvasgame.ui;

import android.view.MotionEvent;

public interface WidgetTouchListener {
    /**
     * 当widget 触控的时候激活
     */
    void onWidgetTouch(Widget widget, MotionEvent event);
}
