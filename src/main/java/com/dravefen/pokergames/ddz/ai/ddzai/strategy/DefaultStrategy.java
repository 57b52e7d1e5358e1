package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

/**
 * The normal computer play: the rules each DdzPlayer holds.
 */
public class DefaultStrategy implements Strategy {
}
