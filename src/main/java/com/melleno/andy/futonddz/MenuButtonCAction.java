/*
 * Keeps no state. Each tap passes the engine and the ERMJ key to the DownloadService singleton,
 * and any check against a running download is made there.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.service.DownloadService;

/**
 * Top menu button C: starts the download of its package (ERMJ) unless it is already downloading.
 */
final class MenuButtonCAction implements WidgetTouchListener {
	private final GameEngine engine;

	MenuButtonCAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		DownloadService.getInstance().download(engine, GamePackageInfo.ERMJ);
	}
}
