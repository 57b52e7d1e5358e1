package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.List;

/**
 * Result of evaluating the possible moves of a hand.
 */
public final class MoveEvaluation {
    /**
     * Plain mutable holder. Fields stay 0 or null until filled in.
     */
    public double score;
    public Move bestMove;
    public List<Move> moves;
    public Move fallbackMove;
}
