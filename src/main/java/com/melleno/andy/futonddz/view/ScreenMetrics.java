/*
 * The field lengths are fixed when getInstance first builds the object, and screenWidth is read
 * once at that moment. px itself reads the current scale on every call, and a static field
 * elsewhere that calls px keeps the scale in effect when its class loads.
 */
package com.melleno.andy.futonddz.view;

import com.dravefen.canvasgame.service.GameConstantsService;

/**
 * Lengths of the table's layout in this screen's pixels. The art is drawn for 240 dpi, so each
 * length is scaled as the images are.
 */
public final class ScreenMetrics {
	private static ScreenMetrics instance;
	public int screenWidth;
	public int listSpacing = px(12);
	public int listBottom = px(124);
	public int listLeft = 0;
	public int sideOffset = px(8);
	public int trayOffset = px(50);
	public int handOffset = px(100);
	public int menuButtonGap = px(24);
	public int menuBarBottom = px(124);
	public int recorderButtonLeft = px(8);
	public int recorderButtonBottom = px(168);
	public int recorderPaddingLeft = px(8);
	public int recorderPaddingRight = px(8);
	public int recorderPaddingTop = px(8);
	public int recorderPaddingBottom = px(8);
	public int recorderExtraHeight = px(24);
	public int rankCountTop = px(26);
	public int rankMaskTop = px(2);
	public int rankMaskBottom = px(2);

	private ScreenMetrics() {
		screenWidth = GameConstantsService.getInstance().getScreenWidth();
	}

	public static synchronized ScreenMetrics getInstance() {
		// The lazy build is synchronized, so concurrent first calls still get one instance.
		if (instance == null) {
			instance = new ScreenMetrics();
		}
		return instance;
	}

	/** A length of the 240 dpi art in this screen's pixels. */
	public static int px(int length) {
		// The product is truncated, not rounded: at scale 1.5, px(8) is 12, and at 0.75, px(13) is
		// 9.
		return (int) (length * GameConstantsService.getInstance().getScale());
	}
}
