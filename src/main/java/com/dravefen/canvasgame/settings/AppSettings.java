/*
 * Reads two user flags from the private "app_settings" preferences file; init must run before the
 * stored values count.
 */
package com.dravefen.canvasgame.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's vibrate and silent choices, kept in SharedPreferences. CanvasApplication loads them at
 * start; until then the defaults hold (vibrate on, sound on).
 */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private SharedPreferences preferences;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public boolean isVibrateOn() {
        // getBoolean's default argument keeps a missing key at the same value that holds before
        // init, so both paths agree.
        return preferences == null || preferences.getBoolean("vibrate", true);
    }

    public boolean isSilent() {
        return preferences != null && preferences.getBoolean("silent", false);
    }
}
