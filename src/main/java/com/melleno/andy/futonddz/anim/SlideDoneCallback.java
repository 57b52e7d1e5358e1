/*
 * Single-method callback; implementers put their follow-up work in onDone.
 */
package com.melleno.andy.futonddz.anim;

/**
 * Told when ShiftAnimator.shift has moved its cards.
 */
public interface SlideDoneCallback {
	void onDone();
}
