/*
 * An image sprite whose bitmap is loaded through DrawableLoader, not the base class's loader;
 * BetBadge and BidPanel build on it.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.canvasgame.view.DrawableSprite;
import com.melleno.andy.futonddz.anim.DrawableLoader;

/**
 * One still image of the table.
 */
public class CardView extends DrawableSprite {

	public CardView(Context context, int imageId) {
		super(context, imageId);
	}

	@Override
	protected BitmapDrawable loadDrawable(Context context, int sourceId) {
		return DrawableLoader.loadDrawable(context, sourceId);
	}
}
