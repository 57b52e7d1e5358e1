/*
 * Adds nothing to WinAnimation, which already loads the lose image alongside the win one.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;

/**
 * The banner of a move down to a cheaper room; show(false, ...) gives it the lose image.
 */
public class LoseAnimation extends WinAnimation {

	public LoseAnimation(Context context) {
		super(context);
	}
}
