/*
 * Passes the rank's ordinal up as CardView's int argument, and the loadDrawable override reads its
 * int argument as that ordinal. It takes frame ordinal - 1 of the 15-frame rank_labels sheet from
 * the shared cache and wraps it in a new drawable.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.kaix.ddz.R;

/**
 * A rank's label in the card recorder: frame ordinal - 1 of the rank sheet (THREE first).
 */
public class RankCell extends CardView {

	public RankCell(Context context, PokerRank rank) {
		super(context, rank.ordinal());
	}

	@Override
	protected BitmapDrawable loadDrawable(Context context, int ordinal) {
		return new BitmapDrawable(context.getResources(), ImageCache.getInstance().getBitmaps(
				context.getResources(), R.drawable.rank_labels, 15, 0)[ordinal - 1]);
	}
}
