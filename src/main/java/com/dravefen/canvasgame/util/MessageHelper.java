/*
 * Copies a stored message template with Message.obtain, so the template itself is never sent and
 * stays reusable.
 */
package com.dravefen.canvasgame.util;

import android.os.Message;

/**
 * A Message can be sent only once: a stored template is sent as a fresh copy.
 */
public final class MessageHelper {
    private MessageHelper() {
    }

    /** A new message with the same what, args, obj and target. */
    public static Message copy(Message m) {
        return Message.obtain(m);
    }
}
