package com.melleno.andy.futonddz;

import android.app.Activity;

import com.melleno.andy.futonddz.db.ExitGuard;
import com.melleno.andy.futonddz.db.StartLogDb;
import com.melleno.andy.futonddz.dialog.ChargeDialog;
import com.melleno.andy.futonddz.domain.GameConfig;

/**
 * Reads the stored settings, logs the launch, and asks the flavour for its charge dialog and game
 * screen.
 */
public abstract class FutonDdzApplication extends DdzApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		GameConfig config = GameConfig.getInstance();
		config.load(this);
		config.updateCoins(getPlayerInfo().getCoins());
		ExitGuard.getInstance().load(this);
		ExitGuard.getInstance().setExiting(false);
		config.startLogId = StartLogDb.insertStartLog(this);
		config.sessionStart = config.startLogId;
	}

	/** A positive drawable id shows that hint in the pay dialog. */
	public int getPayDialogHintId() {
		return 0;
	}

	public abstract Class<? extends ChargeDialog> getChargeDialogClass();

	public abstract Class<? extends Activity> getGameActivityClass();
}
