/*
 * Handles the quit dialog's cancel button: if the shared static cancel message is set, it sends
 * the message that MessageHelper.copy returns for it, then dismisses the dialog.
 */
package com.melleno.andy.singleddz.nopay;

import android.view.View;

import com.dravefen.canvasgame.util.MessageHelper;

class CancelQuitClickListener implements View.OnClickListener {
	final QuitGameDialog dialog;

	CancelQuitClickListener(QuitGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (QuitGameDialog.cancelMsg != null) {
			MessageHelper.copy(
					QuitGameDialog.cancelMsg).sendToTarget();
		}
		dialog.dismiss();
	}
}
