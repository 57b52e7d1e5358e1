/*
 * Holds three hand sizes fixed at construction; the getters only read the stored numbers, so a
 * later card play needs a new instance.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * Hand sizes of the human seat, the seat after it and the third seat.
 */
public final class CardCounts {
	private final int selfCount;
	private final int nextCount;
	private final int lastCount;

	public CardCounts(int selfCount, int nextCount, int lastCount) {
		this.selfCount = selfCount;
		this.nextCount = nextCount;
		this.lastCount = lastCount;
	}

	public int getSelfCount() {
		return selfCount;
	}

	public int getNextCount() {
		return nextCount;
	}

	public int getLastCount() {
		return lastCount;
	}
}
