/*
 * Holds one scored candidate: a list of moves, its score and an index.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.follow;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;

import java.util.List;

/**
 * 一组候选出牌及其序号与评分
 */
final class CandidateMove {
	List<Move> cards;
	double score;
	int index;
}
