/*
 * Single-method factory whose result is in seat order. DdzApplication supplies the implementation,
 * which returns two PlayerState objects with distinct names.
 */
package com.melleno.andy.futonddz;

import android.content.Context;

import com.melleno.andy.futonddz.domain.PlayerState;

/**
 * Makes the computer players of a table: the first sits left of the user, the second right.
 */
public interface PlayerGenerator {

	PlayerState[] generate(Context context);
}
