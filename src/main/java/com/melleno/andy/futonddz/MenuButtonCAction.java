package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.melleno.andy.futonddz.service.DownloadService;

/**
 * Top menu button C: shows the download progress of its package (ERMJ) while it downloads.
 */
final class MenuButtonCAction implements WidgetTouchListener {
	private final GameEngine engine;

	MenuButtonCAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		for (int i = 0; i < DownloadService.packages.length; i++) {
			if (DownloadService.packages[i] == GamePackageInfo.ERMJ
					&& DownloadService.getInstance().isDownloading(GamePackageInfo.ERMJ)) {
				engine.showDownloadProgress(GamePackageInfo.ERMJ, DownloadService.getInstance().getProgress(i));
			}
		}
	}
}
