/*
 * A fixed list of three drawable ids; the array is public and mutable, so callers can replace
 * entries.
 */
package com.melleno.andy.futonddz.anim;

import com.kaix.ddz.R;

/**
 * Images of the reward icons; the icons cycle through them.
 */
public final class RewardResources {
	public static int[] images = { R.drawable.reward_icon_a, R.drawable.reward_icon_b, R.drawable.reward_icon_c };
}
