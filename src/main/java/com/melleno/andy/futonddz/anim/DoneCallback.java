/*
 * Single-method callback; implementers put their follow-up work in onDone.
 */
package com.melleno.andy.futonddz.anim;

/**
 * Told when CardAnimator.animate has faded out its last card.
 */
public interface DoneCallback {
	void onDone();
}
