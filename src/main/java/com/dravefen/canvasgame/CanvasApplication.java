/*
 * Sets up the game-wide singletons when the process starts and owns the single looping background
 * track. onCreate fills GameConstantsService and AppSettings before any screen can read them.
 * playMusic checks AppSettings' silent choice on every call and swaps the MediaPlayer held in
 * music, keeping musicName so that a repeated request for the playing track costs nothing.
 */
package com.dravefen.canvasgame;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.settings.AppSettings;

/**
 * Application base of the game: sets up the framework's services and plays the background music.
 */
public class CanvasApplication extends Application {
    private MediaPlayer music;
    private String musicName;

    @Override
    public void onCreate() {
        super.onCreate();
        GameConstantsService.getInstance().init(this);
        AppSettings.getInstance().init(this);
    }

    /**
     * Loops the asset fileName as background music, unless the user chose silence. The track
     * already playing goes on undisturbed.
     */
    public void playMusic(String fileName) {
        if (AppSettings.getInstance().isSilent()) {
            return;
        }
        if (music != null) {
            // The same name with a stopped player falls through, so that track is reloaded and
            // starts again from its beginning.
            if (fileName.equals(musicName) && music.isPlaying()) {
                return;
            }
            // Only one MediaPlayer lives at a time: the old one is freed before the new one is
            // built.
            music.release();
            music = null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getAssets().openFd(fileName);
            try {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
            player.setLooping(true);
            player.prepare();
            player.start();
            music = player;
            musicName = fileName;
        } catch (Exception e) {
            // The game goes on without music when the track can't play.
            player.release();
            Log.w("CanvasApplication", "no music " + fileName, e);
        }
    }
}
