package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.RootWidget;
import com.dravefen.canvasgame.ui.Widget;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.anim.CardAnimator;
import com.melleno.andy.futonddz.anim.DoneCallback;
import com.melleno.andy.futonddz.anim.DrawableLoader;

/**
 * The reward strip: as tall as the bottom seat and as wide as the table between two seats. The
 * reward icons pop up on it one after another.
 */
public class RewardAnimation extends Widget {
	public static int bottomMargin = ScreenMetrics.px(8);
	private final BitmapDrawable image;

	public RewardAnimation(Context context, RootWidget root, Rect seatBounds) {
		image = DrawableLoader.loadDrawable(context, R.drawable.reward_banner);
		layoutBounds(new Rect(0, 0, root.getBounds().width() - 2 * seatBounds.width(), seatBounds.height()));
	}

	/** Spreads WinAnimation.rewardSlots along the strip where it stands now. */
	public final void fitBounds() {
		int count = WinAnimation.rewardSlots.length;
		for (int i = 0; i < count; i++) {
			WinAnimation.rewardSlots[i].set(getBounds().left + getBounds().width() * (2 * i + 1) / (2 * count),
					getBounds().centerY());
		}
	}

	/** Shows the strip while the icons play in turn; hides it before telling done. */
	public final void play(CardView[] icons, final DoneCallback done) {
		setAlpha2(255);
		invalidateBounds();
		CardAnimator.center(icons, WinAnimation.rewardSlots);
		CardAnimator.animate(icons, new DoneCallback() {
			@Override
			public void onDone() {
				setAlpha2(0);
				invalidateBounds();
				done.onDone();
			}
		});
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}

	@Override
	public void update() {
	}

	@Override
	protected void drawContent(Canvas canvas) {
		image.setBounds(getBounds());
		image.setAlpha(alpha);
		image.draw(canvas);
	}
}
