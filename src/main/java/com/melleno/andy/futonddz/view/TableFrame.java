/*
 * Stretches its image to the root's full width and keeps the height CardView set up.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Rect;

import com.dravefen.canvasgame.ui.RootWidget;
import com.kaix.ddz.R;

/**
 * The bar across the top of the table that holds the round panel, the tray, the menu buttons and
 * their badges. The static lengths place those children in it.
 */
public class TableFrame extends CardView {
	/**
	 * These lengths are computed when the class first loads, so the screen scale must be known by
	 * then; they are public and not final, so callers can change them.
	 */
	public static int trayBottom = ScreenMetrics.px(2);
	public static int roundPanelLeft = -ScreenMetrics.px(130);
	public static int roundPanelTop = ScreenMetrics.px(4);
	public static int menuTop = ScreenMetrics.px(8);
	public static int compactMenuARight = ScreenMetrics.px(8);
	public static int compactMenuBLeft = ScreenMetrics.px(8);
	public static int menuBRight = ScreenMetrics.px(8);
	public static int menuARight = ScreenMetrics.px(88);
	public static int menuDLeft = ScreenMetrics.px(8);
	public static int menuCLeft = ScreenMetrics.px(88);

	public TableFrame(Context context, RootWidget root) {
		super(context, R.drawable.table_frame);
		layoutBounds(new Rect(0, 0, root.getBounds().width(), getBounds().height()));
	}
}
