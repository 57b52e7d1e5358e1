/*
 * The single instance is built when the class loads, so every getInstance caller shares one cache.
 */
package com.melleno.andy.futonddz.view;

import com.dravefen.canvasgame.ui.BitmapCache;

/**
 * The game's one bitmap cache.
 */
public final class ImageCache extends BitmapCache {
	private static final ImageCache INSTANCE = new ImageCache();

	public static ImageCache getInstance() {
		return INSTANCE;
	}
}
