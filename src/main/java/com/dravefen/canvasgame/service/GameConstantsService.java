/*
 * Holds process-wide screen facts for code that has no Context: the landscape screen size, the
 * display's density scale, the app's files directory and a portal id. init copies them from the
 * Context once. Until then the size is 0 by 0, the scale is 1, and dataPath and portalId are
 * empty.
 */
package com.dravefen.canvasgame.service;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and display values the widgets read without a Context. CanvasApplication initialises it
 * at start, so the screen size is known before the first GameView builds its root widget.
 */
public final class GameConstantsService {
    private static final GameConstantsService INSTANCE = new GameConstantsService();
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private int screenWidth;
    private int screenHeight;
    private String dataPath = "";
    private String portalId = "";

    private GameConstantsService() {
    }

    public static GameConstantsService getInstance() {
        return INSTANCE;
    }

    /**
     * The game is landscape, so the longer side of the display is the width. The portal id is the
     * app's "portal" string resource, empty if it has none.
     */
    public void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        // The shorter side becomes the height: metrics of 1080 x 2340 give height 1080 and width
        // 2340, whatever the orientation at start.
        setScreenSize(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels),
                Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels));
        dataPath = context.getFilesDir().getAbsolutePath();
        int portal = context.getResources().getIdentifier("portal", "string",
                context.getPackageName());
        portalId = portal == 0 ? "" : context.getString(portal);
    }

    /** Images are drawn for 240 dpi: the scale turns their sizes into this display's pixels. */
    public float getScale() {
        // A 480 dpi screen gives 2.0 and a 160 dpi one about 0.667; densityDpi 0, as in metrics
        // not yet filled by init, gives 1.
        return displayMetrics.densityDpi == 0 ? 1f : displayMetrics.densityDpi / 240f;
    }

    public boolean shouldScale() {
        return getScale() != 1f;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /** The height comes first. */
    public void setScreenSize(int height, int width) {
        this.screenHeight = height;
        this.screenWidth = width;
    }

    /** Directory of the game's own files, with no trailing separator. */
    public String getDataPath() {
        return dataPath;
    }

    public String getPortalId() {
        return portalId;
    }
}
