/*
 * Keeps both banner images and two digit children. show picks the image and sets the two scores,
 * and play makes the banner fully visible and then fades it over three seconds. fitBounds lays out
 * from the banner's current place, so the banner must be positioned before show, and rewardSlots
 * is shared state that RewardAnimation fills and reads.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.dravefen.canvasgame.util.GravityHelper;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.anim.DrawableLoader;

/**
 * The banner of a room change: the old room's base score on the left, the new one's on the right,
 * on the win or the lose image. play() shows it and fades it out.
 */
public class WinAnimation extends CardView {
	/** Centres of the reward icons; RewardAnimation.fitBounds sets them. */
	public static Point[] rewardSlots = { new Point(), new Point(), new Point(), new Point(), new Point() };
	/**
	 * Computed when the class loads, so the screen scale must be known by then.
	 */
	public static int bottomMargin = ScreenMetrics.px(200);
	private final BitmapDrawable winImage;
	private final BitmapDrawable loseImage;
	private final ScrollableView from;
	private final ScrollableView to;

	public WinAnimation(Context context) {
		super(context, R.drawable.win_banner);
		// CardView loaded the win image into drawable, so it is saved here before show starts
		// swapping drawable between the two images.
		winImage = drawable;
		loseImage = DrawableLoader.loadDrawable(context, R.drawable.lose_banner);
		from = new ScrollableView(context, R.drawable.badge_digits, 10, 0);
		to = new ScrollableView(context, R.drawable.badge_digits, 10, 0);
		addChild(from);
		addChild(to);
	}

	/** Puts the two scores at the ends of the banner where it stands now. */
	public final void fitBounds() {
		Rect inner = new Rect(getBounds());
		// Leaves 16 art pixels of padding at each end; both scores are vertically centred.
		inner.inset(ScreenMetrics.px(16), 0);
		GravityHelper.apply(Gravity.LEFT | Gravity.CENTER_VERTICAL, from.getBounds().width(),
				from.getBounds().height(), inner, from.getBounds());
		GravityHelper.apply(Gravity.RIGHT | Gravity.CENTER_VERTICAL, to.getBounds().width(),
				to.getBounds().height(), inner, to.getBounds());
	}

	public final void show(boolean win, int fromBaseScore, int toBaseScore) {
		drawable = win ? winImage : loseImage;
		from.setCount(fromBaseScore);
		to.setCount(toBaseScore);
		// setCount puts each number back at the origin, so fitBounds must follow the counts to
		// return them to the banner's ends.
		fitBounds();
	}

	public final void play() {
		setAlpha(255);
		AlphaAnimation fade = new AlphaAnimation(1, 0);
		fade.setDuration(3000);
		fade.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade's alpha lasts only while it runs, so the banner hides itself at its end.
				setAlpha(0);
				invalidateBounds();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		startAnimation(fade);
		invalidateBounds();
	}
}
