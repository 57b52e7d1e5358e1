/*
 * Handles the quit dialog's confirm button: if the shared static quit message is set, it sends the
 * message that MessageHelper.copy returns for it, then dismisses the dialog.
 */
package com.melleno.andy.singleddz.nopay;

import android.view.View;

import com.dravefen.canvasgame.util.MessageHelper;

class MustQuitClickListener implements View.OnClickListener {
	final QuitGameDialog dialog;

	MustQuitClickListener(QuitGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (QuitGameDialog.quitMsg != null) {
			MessageHelper.copy(QuitGameDialog.quitMsg)
					.sendToTarget();
		}
		dialog.dismiss();
	}
}
