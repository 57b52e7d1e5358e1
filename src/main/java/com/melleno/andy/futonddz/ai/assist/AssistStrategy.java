package com.melleno.andy.futonddz.ai.assist;

import com.dravefen.pokergames.ddz.ai.ddzai.strategy.Strategy;

/**
 * The computer play installed when GameConfig.assistMode is on, in place of DefaultStrategy.
 */
public class AssistStrategy implements Strategy {
}
