/*
 * Moves a scrollable view's offset toward a target in small timed steps. A 50 ms AlphaAnimation
 * from 1 to 1 leaves the view's look unchanged and serves only as a timer. When it ends, scroll
 * calls itself again with the same arguments. The chain stops once the offset reaches or passes
 * the target in the direction of delta.
 */
package com.melleno.andy.futonddz.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.melleno.andy.futonddz.view.ScrollableView;

public final class ScrollAnimator {
	/**
	 * A static field, so every running scroll shares it. It is recomputed at each step before use.
	 */
	private static int step = 0;

	/**
	 * Moves the offset from start toward start+delta, one delta/40 step (at least 1) every 50 ms,
	 * and never passes start+delta. The listener runs after every step and again when the target is reached.
	 */
	public static void scroll(final ScrollableView view, final int start, final int delta, final AnimationListener listener) {
		// The view is snapped exactly onto the target, and no new animation is started, which ends
		// the chain.
		if (delta >= 0 && view.getOffset() >= start + delta) {
			view.setOffset(start + delta);
			view.invalidateBounds();
			listener.onAnimationEnd(null);
		} else if (delta < 0 && view.getOffset() <= start + delta) {
			view.setOffset(start + delta);
			view.invalidateBounds();
			listener.onAnimationEnd(null);
		} else {
	        final Animation alphaAnim = new AlphaAnimation(1, 1);
	        alphaAnim.setDuration(50);
	        alphaAnim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					scroll(view, start, delta, listener);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
	        // For delta 200 each tick moves 5, about 40 ticks or 2 s. For delta 30 the division
	        // gives 0, so the step becomes 1 and the scroll takes 30 ticks.
	        step = delta / 40;
	        if (step == 0) {
	        	step = delta > 0 ? 1 : -1;
	        }
	        // The last step is shrunk so the offset lands on the target and never passes it.
	        if (delta > 0 && view.getOffset() + step > start + delta) {
	        	step = start + delta - view.getOffset();
	        }
            else if (delta < 0 && view.getOffset() + step < start + delta) {
            	step = start + delta - view.getOffset();
            }
	        view.setOffset(view.getOffset() + step);
	        view.startAnimation(alphaAnim);
	        view.invalidateBounds();
			listener.onAnimationEnd(null);
		}
	}
}
