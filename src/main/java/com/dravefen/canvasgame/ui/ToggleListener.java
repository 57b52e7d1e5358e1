/*
 * Callback interface whose single method receives a new boolean toggle state.
 */
package com.dravefen.canvasgame.ui;

public interface ToggleListener {
    void onToggle(boolean newState);
}
