package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

import java.util.Comparator;

/**
 * Sorts candidates with more BOMB or ROCKET moves first. Equal counts fall back to the owner's
 * ratioComparator, so the higher score wins.
 */
final class BombFirstComparator implements Comparator<CandidateMove> {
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
	public final int compare(CandidateMove candidate0, CandidateMove candidate1) {
		int bombs0 = countBombs(candidate0);
		int bombs1 = countBombs(candidate1);
		if (bombs0 == bombs1) {
			return this.owner.ratioComparator.compare(
					candidate0, candidate1);
		} else {
			return bombs1 - bombs0;
		}
	}

	BombFirstComparator(HandPlanner owner) {
		this.owner = owner;
	}
}
