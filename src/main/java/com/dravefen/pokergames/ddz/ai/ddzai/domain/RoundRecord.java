/*
 * Collects one round's settlement values through setters. The multiple alone is not stored: it is
 * read from the ScoreTracker passed in at construction, which only classes of this package can do.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * The settlement record of a table's round (RoundUpdater): the room's base score and fee, the
 * table's multiple, who won, each seat's coin change and who goes first next round.
 */
public final class RoundRecord {
	private final ScoreTracker tracker;
	private int firstPlayer;
	private int secondPlayer;
	private int rate;
	private int bombCount;
	private int baseScore;
	private int fee;
	private boolean landlordWin;
	/**
	 * The seat deltas are signed coin changes as the caller gives them; nothing here checks that
	 * they add up.
	 */
	private int seat0Delta;
	private int seat1Delta;
	private int seat2Delta;

	RoundRecord(ScoreTracker tracker) {
		this.tracker = tracker;
	}

	/** The multiple the finished game is settled with (a spring or anti-spring doubles it). */
	public int getMultiple() {
		// Read live: a bid of 3 with two bombs and a spring gives 3 << 2 = 12, doubled to 24. A
		// later reset of the tracker turns this into 0.
		return tracker.getSettledMultiple();
	}

	public void setFirstPlayer(int firstPlayer) {
		this.firstPlayer = firstPlayer;
	}

	public void setSecondPlayer(int secondPlayer) {
		this.secondPlayer = secondPlayer;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setBombCount(int bombCount) {
		this.bombCount = bombCount;
	}

	public int getBombCount() {
		return bombCount;
	}

	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}

	public int getBaseScore() {
		return baseScore;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getFee() {
		return fee;
	}

	public void setLandlordWin(boolean landlordWin) {
		this.landlordWin = landlordWin;
	}

	public void setSeat0Delta(int delta) {
		this.seat0Delta = delta;
	}

	public void setSeat1Delta(int delta) {
		this.seat1Delta = delta;
	}

	public void setSeat2Delta(int delta) {
		this.seat2Delta = delta;
	}
}
