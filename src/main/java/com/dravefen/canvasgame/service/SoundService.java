/*
 * Plays short effects through one lazily built SoundPool and caches each asset's sample id by file
 * name. The first play of a name only starts an asynchronous load, and onLoadComplete then plays
 * whatever sample finished loading. Later calls replay the cached id directly.
 */
package com.dravefen.canvasgame.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.dravefen.canvasgame.settings.AppSettings;

import java.util.HashMap;

/**
 * Plays short sound effects from the APK assets, unless the user chose silence. A sound is loaded
 * on its first play and starts once loaded; later plays start at once.
 */
public final class SoundService implements SoundPool.OnLoadCompleteListener {
    private static final SoundService INSTANCE = new SoundService();
    private SoundPool pool;
    private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

    private SoundService() {
    }

    public static SoundService getInstance() {
        return INSTANCE;
    }

    /** Plays the asset fileName once. Both callers pass true for flag, which changes nothing here. */
    public synchronized void play(Context context, String fileName, boolean flag) {
        if (AppSettings.getInstance().isSilent()) {
            return;
        }
        if (pool == null) {
            // Up to four effects can sound at the same time, on the music stream.
            pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            pool.setOnLoadCompleteListener(this);
        }
        Integer id = soundIds.get(fileName);
        if (id != null) {
            pool.play(id, 1f, 1f, 1, 0, 1f);
            return;
        }
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(fileName);
            // The id is cached as soon as loading starts; a failed open throws before the put, so
            // it leaves no entry and the next call tries again.
            soundIds.put(fileName, pool.load(fd, 1));
            fd.close();
        } catch (Exception e) {
            // The game goes on without the sound when it can't play.
            Log.w("SoundService", "no sound " + fileName, e);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded; a failed load is dropped without a sound.
        if (status == 0) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }
}
