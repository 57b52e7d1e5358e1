/*
 * Draws its number on BetBadge's hand_counter image; setCount only forwards to setValue.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;

import com.kaix.ddz.R;

/**
 * A computer seat's count of cards in hand, on a card back.
 */
public class HandCounter extends BetBadge {

	public HandCounter(Context context) {
		super(context, R.drawable.hand_counter);
	}

	public final void setCount(int count) {
		setValue(count);
	}
}
