/*
 * Settles the chips after a finished round. It records the result on the table's round and
 * computes one base amount. Each player's coins and win or loss count are updated, with every
 * amount capped at the coins that player holds, and each seat's change is stored on the round.
 * Every state is saved, and then the first and second players for the next round are chosen by
 * counting seats on from the old landlord.
 */
package com.melleno.andy.futonddz.anim;

import android.content.Context;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.melleno.andy.futonddz.domain.RoundResult;
import com.melleno.andy.futonddz.domain.PlayerState;

public final class RoundUpdater {
	/**
	 * Settles chips after a round. userStates must align by index with table.getSeats(), and
	 * exactly one player is landlord. chipDelta = min(bombCount, maxBombs) × baseScore × multiple,
	 * negated when the winner is landlord, and each player also pays the fee.
	 */
	public static void update(final Context context,
								final DdzTable table,
								final RoundResult result,
								final PlayerState[] userStates,
								final DdzPlayer winner,
								final DdzPlayer oldLandlord) {
		// The first player, rate and bomb count are copied onto the round first, because the bomb
		// count used below is read back from the round.
		table.getRound().setFirstPlayer(result.firstPlayer);
		table.getRound().setRate(result.rate);
		table.getRound().setBombCount(result.bombCount);
		int bombs = table.getRound().getBombCount();
		// Example: bombCount 5, maxBombs 3, baseScore 10 and multiple 2 give 3 × 10 × 2 = 60.
		if (bombs > result.maxBombs) {
			bombs = result.maxBombs;
		}
		int chipDelta = bombs * table.getRound().getBaseScore() * table.getRound().getMultiple();
		boolean landlordWin = false;
		if (winner.isLandlord()) {
			chipDelta = -chipDelta;
			landlordWin = true;
		}
		final int fee = table.getRound().getFee();
		table.getRound().setLandlordWin(landlordWin);

		int currChipDelta = 0;
		int landlordIndex = 0;
		PlayerState oldLandlordState = null;
		// Finds the landlord's state by matching seat index to state index. If no seat is flagged
		// as landlord, the state stays null.
		for (int i = 0; i < userStates.length; i++) {
			if (table.getSeats()[i].isLandlord()) {
				oldLandlordState = userStates[i];
			}
		}
		if (landlordWin) {
			// This limits the two farmers' combined loss to half the landlord's coins. A landlord
			// with 100 coins and chipDelta −60 fails 120 ≤ 100, so chipDelta becomes −50.
			if (Math.abs(chipDelta) * 2 > oldLandlordState.getCoins()) {
				chipDelta = -oldLandlordState.getCoins() / 2;
			}
			for (int i = 0; i < userStates.length; i++) {
				if (!table.getSeats()[i].isLandlord()) {
					// Each farmer loses the delta plus the fee, capped at the coins that farmer
					// holds. With −50 and a fee of 5 the loss is −55, and a farmer holding 30
					// coins loses only −30.
					int effectiveChipDelta = chipDelta - fee;
					if (userStates[i].getCoins() < Math.abs(effectiveChipDelta)) {
						effectiveChipDelta = -userStates[i].getCoins();
					}
					userStates[i].setCoins(userStates[i].getCoins() + effectiveChipDelta);
					setSeatDelta(table, i, effectiveChipDelta);
					currChipDelta += effectiveChipDelta;

					userStates[i].setLosses(userStates[i].getLosses() + 1);
				} else {
					userStates[i].setWins(userStates[i].getWins() + 1);
					landlordIndex = i;
				}
			}
			// currChipDelta is negative, so subtracting it adds the farmers' losses. For −55 and
			// −30 it is −85, and with a fee of 5 the landlord gets +85 − 15 = +70.
			userStates[landlordIndex].setCoins(userStates[landlordIndex].getCoins() - currChipDelta - fee * 3);
			setSeatDelta(table, landlordIndex, -currChipDelta - fee * 3);
		} else {
			// Here chipDelta is positive. 60 gives −120 − 5 = −125, which is capped at −100 for a
			// landlord holding 100 coins.
			int effectiveChipDelta = chipDelta * -2 - fee;
			if (oldLandlordState.getCoins() < Math.abs(effectiveChipDelta)) {
				effectiveChipDelta = -oldLandlordState.getCoins();
			}
			for (int i = 0; i < userStates.length; i++) {
				if (!table.getSeats()[i].isLandlord()) {
					// Integer division splits the landlord's loss between the two farmers: (100 −
					// 5) / 2 = 47, capped at the farmer's own coins. Each farmer's net change is
					// then 47 − 5 = 42.
					int farmerGain = (-effectiveChipDelta - fee) / 2;
					if (farmerGain > userStates[i].getCoins()) {
						farmerGain = userStates[i].getCoins();
					}
					currChipDelta += farmerGain;
					userStates[i].setCoins(userStates[i].getCoins() + farmerGain - fee);
					setSeatDelta(table, i, farmerGain - fee);

					userStates[i].setWins(userStates[i].getWins() + 1);
				} else {
					userStates[i].setLosses(userStates[i].getLosses() + 1);
					landlordIndex = i;
				}
			}
			// The landlord pays the sum of both farmer gains plus one fee, for example 94 + 5,
			// which is a change of −99.
			userStates[landlordIndex].setCoins(userStates[landlordIndex].getCoins() - currChipDelta - fee);
			setSeatDelta(table, landlordIndex, -currChipDelta - fee);
		}
		for (final PlayerState userState : userStates) {
			PlayerState.save(context, userState);
		}
		// The seat two places after the old landlord starts the next round, and the seat directly
		// after it plays second. This overwrites the first player set at the top.
		table.getRound().setFirstPlayer(table.nextSeat(table.nextSeat(oldLandlord)).getSeatIndex());
		table.getRound().setSecondPlayer(table.nextSeat(oldLandlord).getSeatIndex());
	}

	/**
	 * The round has a fixed field for each of seats 0 to 2. Any other index is ignored, so only
	 * three seats are recorded.
	 */
	private static void setSeatDelta(final DdzTable table, final int index, final int chipDelta) {
		switch (index) {
		case 0:
			table.getRound().setSeat0Delta(chipDelta);
			break;

		case 1:
			table.getRound().setSeat1Delta(chipDelta);
			break;

		case 2:
			table.getRound().setSeat2Delta(chipDelta);
			break;

		default:
			break;
	}
	}
}
