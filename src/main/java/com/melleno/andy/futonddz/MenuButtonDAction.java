/*
 * Keeps no state. Each tap passes the engine and the DDZ key to the DownloadService singleton, and
 * any check against a running download is made there.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.service.DownloadService;

/**
 * Top menu button D: starts the download of its package (DDZ) unless it is already downloading.
 */
final class MenuButtonDAction implements WidgetTouchListener {
	private final GameEngine engine;

	MenuButtonDAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		DownloadService.getInstance().download(engine, GamePackageInfo.DDZ);
	}
}
