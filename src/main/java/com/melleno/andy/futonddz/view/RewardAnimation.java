/*
 * Sizes itself at the origin from the root and a seat and leaves placement to its caller. Once the
 * strip is placed, fitBounds must run so that the shared WinAnimation.rewardSlots follow it before
 * play centres the icons on them.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Rect;

import com.dravefen.canvasgame.ui.RootWidget;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.anim.CardAnimator;
import com.melleno.andy.futonddz.anim.DoneCallback;

/**
 * The reward strip: as tall as the bottom seat and as wide as the table between two seats. The
 * reward icons pop up on it one after another.
 */
public class RewardAnimation extends CardView {
	public static int bottomMargin = ScreenMetrics.px(8);

	public RewardAnimation(Context context, RootWidget root, Rect seatBounds) {
		super(context, R.drawable.reward_banner);
		// A root 800 wide and a seat 150 by 100 give a strip 500 by 100.
		layoutBounds(new Rect(0, 0, root.getBounds().width() - 2 * seatBounds.width(), seatBounds.height()));
	}

	/** Spreads WinAnimation.rewardSlots along the strip where it stands now. */
	public final void fitBounds() {
		int count = WinAnimation.rewardSlots.length;
		for (int i = 0; i < count; i++) {
			// Slot i sits at the centre of the i-th of count equal parts: width 500 from x 150
			// with five slots gives 200, 300, 400, 500 and 600.
			WinAnimation.rewardSlots[i].set(getBounds().left + getBounds().width() * (2 * i + 1) / (2 * count),
					getBounds().centerY());
		}
	}

	/** Shows the strip while the icons play in turn; hides it before telling done. */
	public final void play(CardView[] icons, final DoneCallback done) {
		setAlpha(255);
		invalidateBounds();
		CardAnimator.center(icons, WinAnimation.rewardSlots);
		CardAnimator.animate(icons, new DoneCallback() {
			@Override
			public void onDone() {
				setAlpha(0);
				invalidateBounds();
				done.onDone();
			}
		});
	}
}
