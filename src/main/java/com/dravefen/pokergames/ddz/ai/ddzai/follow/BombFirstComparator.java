package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

import java.util.Comparator;

/**
 * Sorts candidates with more BOMB or ROCKET moves first. Equal counts fall back to the owner's
 * ratioComparator, so the higher score wins.
 */
final class BombFirstComparator implements Comparator {
	final HandPlanner owner;

	private static int countBombs(CandidateMove candidate) {
		int countBombs = 0;
		for (Move cardsMove : candidate.cards) {
			if ((cardsMove.getType() == CardType.BOMB)
					|| (cardsMove.getType() == CardType.ROCKET)) {
				countBombs++;
			}
		}
		return countBombs;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		CandidateMove candidate0 = (CandidateMove) arg0;
		CandidateMove candidate1 = (CandidateMove) arg1;

		int b0 = countBombs(candidate0);
		int b1 = countBombs(candidate1);
		if (b0 == b1) {
			return this.owner.ratioComparator.compare(
					candidate0, candidate1);
		} else {
			return b1 - b0;
		}
	}

	BombFirstComparator(HandPlanner owner) {
		this.owner = owner;
	}
}
