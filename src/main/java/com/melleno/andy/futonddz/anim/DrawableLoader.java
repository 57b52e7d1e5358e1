/*
 * Wraps the bitmap that the shared image cache holds for a resource id in a new BitmapDrawable
 * bound to the context's resources.
 */
package com.melleno.andy.futonddz.anim;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.melleno.andy.futonddz.view.ImageCache;

public final class DrawableLoader {

	public static BitmapDrawable loadDrawable(final Context ctx, final int resId) {
		return new BitmapDrawable(ctx.getResources(), ImageCache.getInstance().getBitmap(ctx.getResources(), resId));
	}
}
