/*
 * Passes the image id straight to CardView and adds no behaviour of its own.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;

/**
 * Background of the card recorder; its image stretches over the bounds it is laid out to.
 */
public class RecorderPanel extends CardView {

	public RecorderPanel(Context context, int imageId) {
		super(context, imageId);
	}
}
