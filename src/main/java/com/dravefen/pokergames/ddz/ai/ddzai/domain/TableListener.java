/*
 * Defines the callbacks through which a DdzTable reports each step of a game, from bidding and the
 * landlord choice through every turn and play to the winner.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * Receives every event of a DdzTable, on the thread that drives the table.
 */
public interface TableListener {
	/** A seat is asked to bid. */
	void onBidTurn(DdzPlayer player);

	/** A seat bid; 0 is a pass. */
	void onBid(DdzPlayer player, int bid);

	/** The landlord is fixed and holds the bottom cards. */
	void onLandlordChosen(DdzPlayer landlord);

	void onDealt();

	/** A seat must act; a null last move means it leads. */
	void onTurn(DdzPlayer player, Move last);

	void onPlay(DdzPlayer player, Move move);

	/** A follow, or a pass when move is null. */
	void onFollow(DdzPlayer player, Move move);

	/** The multiple after a bomb or rocket. */
	void onMultipleChanged(int multiple);

	void onGameOver(DdzPlayer winner);
}
