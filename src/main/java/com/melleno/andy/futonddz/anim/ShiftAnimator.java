/*
 * Slides all of a hand's cards by the same vertical offset at the same time and reports once when
 * the slide is done.
 */
package com.melleno.andy.futonddz.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.melleno.andy.futonddz.view.HandCardView;

public final class ShiftAnimator {

	private static long duration = 1000;
	public static void shift(final HandCardView[] handcards,
								final int offset,
								final SlideDoneCallback listener) {
		boolean first = true;
		// Every card makes its view visible and starts a 1000 ms translation together. With an
		// empty array the callback never fires.
		for (HandCardView card : handcards) {
			card.setAlpha(255);
	        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offset);
	        animation.setDuration(duration);

	        // Only the first card reports when the shift is done
	        if (first) {
	        	animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						listener.onDone();
					}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationStart(Animation animation) {
					}
				});
	        	first = false;
	        }
	        card.startAnimation(animation);
	        card.invalidateBounds();
		}
	}
}
