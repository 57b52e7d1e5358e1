/*
 * Animates the table moving off to the left and back in. The table slides left by a full screen
 * width over 2000 ms. After a 500 ms wait it slides back in from the left over another 2000 ms.
 * The hands rotate at the swap point and again at the end. A table state of 0 at either stage
 * stops the sequence, so finishSlide is not called.
 */
package com.melleno.andy.futonddz.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dravefen.canvasgame.ui.Widget;
import com.melleno.andy.futonddz.view.ScreenMetrics;
import com.melleno.andy.futonddz.view.SlideCallback;
import com.melleno.andy.futonddz.view.TableView;

public final class SlideAnimator {

	public static void slideIn(final TableView table, final SlideCallback callback) {
		final Widget nextHands = table.getChildren().get(2);
		// Child 2 is hidden while the table slides out and is shown again at the swap point.
		nextHands.setAlpha(0);

		final TranslateAnimation slideOut = new TranslateAnimation(0, -ScreenMetrics.getInstance().screenWidth, 0, 0);
		slideOut.setDuration(2000);
		final TranslateAnimation slideIn = new TranslateAnimation(-ScreenMetrics.getInstance().screenWidth, 0, 0, 0);
		slideIn.setDuration(2000);
		slideIn.setStartOffset(500);
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (table.getState() == 0) {
					return;
				}

				// The slide-in starts before the hands rotate and the children's visibility is
				// swapped. Its 500 ms start offset delays the visible movement.
				table.startAnimation(slideIn);

				table.rotateHands();
				table.getChildren().get(0).setAlpha(0);
				table.getChildren().get(2).setAlpha(255);
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
			}
		});
		slideIn.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (table.getState() == 0) {
					return;
				}
				// The hands are rotated a second time before finishSlide completes the sequence.
				table.rotateHands();

				table.finishSlide();

			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
			}
		});

		table.startAnimation(slideOut);
	}

}
