/*
 * Counts bombs and rockets in one counter and derives the multiple by shifting the bid left once
 * per bomb. reset zeroes everything, so the multiple is 0 until setBaseScore is called.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * The game's multiple: the winning bid, doubled by each bomb or rocket played. The spring flags
 * are set when the landlord is chosen and cleared by play (DdzTable); one still set at game over
 * doubles the multiple the game is settled with.
 */
public final class ScoreTracker {
	private int baseScore;
	private int bombs;
	private boolean spring;
	private boolean antiSpring;

	public void reset() {
		baseScore = 0;
		bombs = 0;
		spring = false;
		antiSpring = false;
	}

	/** The winning bid. */
	public void setBaseScore(int bid) {
		this.baseScore = bid;
	}

	public void setSpring(boolean spring) {
		this.spring = spring;
	}

	public void setAntiSpring(boolean antiSpring) {
		this.antiSpring = antiSpring;
	}

	public void addBomb() {
		bombs++;
	}

	public void addRocket() {
		bombs++;
	}

	public int getMultiple() {
		// A bid of 2 with three bombs gives 2 << 3 = 16. Even a deck's most, 13 bombs and the
		// rocket, gives 3 << 14 = 49152 for a bid of 3.
		return baseScore << bombs;
	}

	/** The multiple a finished game is settled with: doubled for a spring or an anti-spring. */
	public int getSettledMultiple() {
		return spring || antiSpring ? getMultiple() * 2 : getMultiple();
	}
}
