/*
 * Keeps one static Strategy, a DefaultStrategy until install replaces it; the last install wins.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

/**
 * Holds the strategy the game installed.
 */
public final class StrategyRegistry {
	private static Strategy installed = new DefaultStrategy();

	private StrategyRegistry() {
	}

	public static void install(Strategy strategy) {
		installed = strategy;
	}
}
