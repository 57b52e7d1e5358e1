/*
 * Plays a staggered pop-in for a row of cards, and can place cards around given centre points.
 * animate starts a chain in scaleIn. Each card grows, then fades out while the next card starts
 * growing, so neighbouring cards overlap by the length of the fade. The done callback fires only
 * after the last card's fade ends. With an empty array nothing runs and the callback never fires.
 */
package com.melleno.andy.futonddz.anim;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.kaix.ddz.R;
import com.melleno.andy.futonddz.view.CardView;

public final class CardAnimator {
	private static long duration = 1000;
	static long fadeDuration = 500;

	public static void animate(final CardView[] cards, final DoneCallback listener) {
		scaleIn(cards, 0, listener);
	}

	public static void center(final CardView[] cards, final Point[] points) {
		// Pairs cards and points by index and stops at the shorter array. A 40×60 card centred on
		// (100, 200) gets bounds (80, 170, 120, 230), so its size is kept.
		for (int i = 0; i < cards.length && i < points.length; i++) {
			final CardView card = cards[i];
			final Point point = points[i];
			final Rect rect = card.getBounds();
			final int left = point.x - rect.width() / 2;
			final int top = point.y - rect.height() / 2;
			card.getBounds().set(left, top, left + rect.width(), top + rect.height());
		}
	}

	static void scaleIn(final CardView[] cards, final int index, final DoneCallback listener) {
		if (index < cards.length) {
			final CardView card = cards[index];
			card.setAlpha(255);
	        // The pivot is given as absolute pixel coordinates of the card's centre, so the card
	        // grows from a tenth of full size out of its own middle.
	        final ScaleAnimation animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, card.getBounds().centerX(), card.getBounds().centerY());
	        animation.setDuration(duration);
	        animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					final AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
			        fadeOutAnim.setInterpolator(new LinearInterpolator());
			        fadeOutAnim.setDuration(fadeDuration);
			        fadeOutAnim.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							card.setAlpha(0);
							card.invalidateBounds();
							// Only the last index reports done, because every earlier card's fade
							// ends before the last one does.
							if (index == cards.length - 1) {
								listener.onDone();
							}
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					card.startAnimation(fadeOutAnim);
					// The next card starts scaling when this card starts fading, so n cards take
					// about n × 1000 + 500 ms, for example 3500 ms for three cards.
					scaleIn(cards, index + 1, listener);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
	        card.startAnimation(animation);
		}
	}

    public static int[] colors = new int[] { R.color.primary, R.color.accent };
}
