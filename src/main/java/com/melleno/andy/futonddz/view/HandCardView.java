/*
 * Passes the digit sheet id, size and gap unchanged to ScrollableView, which draws the count.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;

/**
 * A seat's count of cards left, shown when a game ends.
 */
public class HandCardView extends ScrollableView {

	public HandCardView(Context context, int digitsId, int size, int gap) {
		super(context, digitsId, size, gap);
	}
}
