/*
 * A non-touchable widget that draws a nine-patch image stretched to its bounds. A subclass
 * supplies the bitmap, and a NinePatchDrawable is built from the bitmap's own patch data. The
 * initial bounds take the image's intrinsic size, and each draw refits the drawable to the current
 * bounds, so resizing the widget stretches the image instead of scaling its edges.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;

public abstract class NinePatchSprite extends Widget{
	protected NinePatchDrawable drawable;

	protected abstract Bitmap loadBitmap(Context context, int bitMapId);

	@Override
	protected final boolean handleTouch(MotionEvent e) {
		return false;
	}

	public NinePatchSprite(final Context context, int imageId) {
		Bitmap bitmap = loadBitmap(context, imageId);
		// Uses the patch chunk embedded in the bitmap, an empty padding rect and no source name.
		// This runs before subclass field initializers, and loadBitmap must not return null.
		drawable = new NinePatchDrawable(context.getResources(), bitmap,
				bitmap.getNinePatchChunk(), new Rect(), null);
		this.layoutBounds(new Rect(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight()));
	}
	
	@Override
	public final void update() {
	}

	@Override
	protected void drawContent(final Canvas canvas) {
		drawable.setBounds(getBounds());
		drawable.draw(canvas);
	}
}
