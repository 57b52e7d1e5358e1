/*
 * Orders rank groups by card count, largest first, and equal counts by ascending rank value, so
 * four-card groups precede triples, pairs and singles.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.planner;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.Comparator;

final class RankGroupComparator implements Comparator<RankGroup>{
	@Override
	public final int compare(RankGroup group1, RankGroup group2) {
		return group1.getPokers().size()>group2.getPokers().size()?-1:group1.getPokers().size()<group2.getPokers().size()?1:group1.getRank().getValue() - group2.getRank().getValue();
	}
}
