/*
 * Touch handler that either sends a purchase offer through the engine's uiHandler or toggles the
 * recorder panel. Ownership is checked first, each time.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.ui.WidgetTouchListener;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTableState;
import com.melleno.andy.futonddz.activitys.GameActivity;
import com.melleno.andy.futonddz.domain.GameConfig;

/**
 * The card recorder button: with a recorder owned it shows or hides the recorder, which counts
 * the cards of each rank the others still hold; without one it offers one for sale.
 */
final class RecorderButtonAction implements WidgetTouchListener {
	private final GameEngine engine;

	RecorderButtonAction(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onWidgetTouch(Widget widget, MotionEvent event) {
		if (!GameConfig.getInstance().hasRecorder()) {
			// Message 30 reaches GameActivity.onGameMessage, which shows the CARD_REMAINDER pay
			// offer.
			engine.uiHandler.obtainMessage(GameActivity.MSG_BUY_CARD_REMAINDER).sendToTarget();
			return;
		}
		// Each tap flips the panel between hidden at alpha 0 and shown at 255.
		engine.recorderPanel.setAlpha(engine.recorderPanel.getAlpha() == 0 ? 255 : 0);
		// The counts are only refreshed outside the WAIT state, so between games the panel just
		// toggles.
		if (engine.table.getState() != DdzTableState.WAIT) {
			engine.updateRecorder();
		}
		engine.recorderPanel.invalidateBounds();
	}
}
