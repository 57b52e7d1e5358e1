/*
 * Reuses HandSidePanel's left-side drawing, centred on the screen width and 60 art pixels down,
 * one full card wide and half a card tall. Three half-width cards stepping a quarter card fill
 * that width: with card width 80 they start at 0, 20 and 40 and end at 80.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Rect;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.List;

/**
 * The three bottom cards, under the top frame in the middle of the table.
 */
public class TableBar extends HandSidePanel {

	public TableBar(Context context) {
		super(context);
		int w = faces[0].getWidth();
		int left = (GameConstantsService.getInstance().getScreenWidth() - w) / 2;
		int top = ScreenMetrics.px(60);
		layoutBounds(new Rect(left, top, left + w, top + faces[0].getHeight() / 2));
	}

	public final void setCards(List<Poker> cards) {
		// The list must not be null; its cards are copied into a new array.
		setCards(cards.toArray(new Poker[cards.size()]));
	}
}
