package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.service.DownloadService;

/**
 * Top menu button D: shows the download progress of its package (DDZ) while it downloads.
 */
final class MenuButtonDAction implements WidgetTouchListener {
	private final GameEngine engine;

	MenuButtonDAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		for (int i = 0; i < DownloadService.packages.length; i++) {
			if (DownloadService.packages[i] == GamePackageInfo.DDZ
					&& DownloadService.getInstance().isDownloading(GamePackageInfo.DDZ)) {
				engine.showDownloadProgress(GamePackageInfo.DDZ, DownloadService.getInstance().getProgress(i));
			}
		}
	}
}
