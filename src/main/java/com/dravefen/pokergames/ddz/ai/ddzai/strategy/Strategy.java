package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

/**
 * A kind of computer play that the game installs in StrategyRegistry before it builds the table.
 */
public interface Strategy {
}
