/*
 * Holds a pair of bounds fixed at construction; the constructor accepts any two ints without
 * checking that min is at most max.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * Inclusive int bounds.
 */
public final class IntRange {
	private final int min;
	private final int max;

	public IntRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
}
