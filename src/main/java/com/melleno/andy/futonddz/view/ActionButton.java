/*
 * A checkable table button that loads every image through DrawableLoader instead of the base
 * class's own loading. Each setter replaces one drawable: normal, pressed, icon or disabled icon.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;

import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.dravefen.canvasgame.view.CheckableButton;
import com.melleno.andy.futonddz.anim.DrawableLoader;

/**
 * Image button of the table; its icon is the word drawn on it.
 */
public class ActionButton extends CheckableButton {

	public ActionButton(Context ctx, int backgroundId, int iconId, WidgetTouchListener touchListener) {
		super(ctx, backgroundId, iconId, touchListener);
	}

	@Override
	public void loadDrawables(int imageId) {
		// Only the normal background is set here; the pressed one comes from setPressedRes.
		normalDrawable = DrawableLoader.loadDrawable(context, imageId);
	}

	@Override
	public void setIconResource(int iconId) {
		iconDrawable = DrawableLoader.loadDrawable(context, iconId);
		// onAttach runs again after each icon change, while the background setters do not call it.
		onAttach();
	}

	/** Background while not pressed. */
	public final void setBackgroundRes(int imageId) {
		normalDrawable = DrawableLoader.loadDrawable(context, imageId);
	}

	/** Background while pressed. */
	public final void setPressedRes(int imageId) {
		pressedDrawable = DrawableLoader.loadDrawable(context, imageId);
	}

	/** Icon while disabled. */
	public final void setDisabledIconRes(int iconId) {
		iconDisabledDrawable = DrawableLoader.loadDrawable(context, iconId);
		onAttach();
	}
}
