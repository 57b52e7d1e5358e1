/*
 * Moves toast display onto the main looper so that worker and timer threads can ask for a toast;
 * each call builds its own Handler.
 */
package com.dravefen.canvasgame.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    /** Shows text on the UI thread; a null context (a dialog already gone) shows nothing. */
    public static void show(final Context context, final String text) {
        if (context == null) {
            return;
        }
        // The context is held until the posted runnable runs, not only for the length of this
        // call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
