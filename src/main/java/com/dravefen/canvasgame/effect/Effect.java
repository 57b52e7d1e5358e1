package com.dravefen.canvasgame.effect;

/**
 * Marker type for a drawing effect a widget may carry.
 */
public interface Effect {
}
