/*
 * Game phases DdzTable sets: reset, dealing, bidding, play, and after a win.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

public enum DdzTableState {
	WAIT,
	DISPATCH,
	CALL_LOAD,
	PLAY, 
	BILL
}
